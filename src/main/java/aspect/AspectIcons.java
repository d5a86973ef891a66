package aspect;

import ly.img.android.pesdk.R;

/**
 * Icons of the aspect entries.
 */
public final class AspectIcons {
    public static final int CROP_FREE = R.drawable.imgly_icon_crop_free;

    private AspectIcons() {
    }
}

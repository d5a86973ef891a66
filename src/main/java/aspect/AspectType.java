package aspect;

import ly.img.android.pesdk.R;

/**
 * Labels of the aspect entries that are not labelled by their ratio.
 */
public final class AspectType {
    public static final int CROP_FREE = R.string.imgly_crop_free;
    public static final int CROP_1_1 = R.string.imgly_crop_1_1;

    private AspectType() {
    }
}

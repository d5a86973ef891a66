package style;

import ly.img.android.pesdk.R;

/**
 * Default look of the on-image controls: the handle drawable of the selection frame.
 */
public final class ColorDefaults {
    public static int handleColor = R.drawable.imgly_handle;

    private ColorDefaults() {
    }
}

package ly.img.android;

import ly.img.android.pesdk.R;

/**
 * Colour resource ids read by the runtime.
 */
public final class Colors {
    /**
     * Background behind the image when the theme sets none.
     */
    public static final int defaultBackground = R.color.imgly_default_background;

    private Colors() {
    }
}

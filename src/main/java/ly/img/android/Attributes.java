package ly.img.android;

import ly.img.android.pesdk.R;

/**
 * Theme attribute ids read by the runtime.
 */
public final class Attributes {
    /**
     * Background colour behind the image.
     */
    public static final int backgroundColor = R.attr.imgly_layer_background_color;

    private Attributes() {
    }
}

package imagesource;

import ly.img.android.pesdk.R;

/**
 * Drawable ids of the colour fill thumbnail: a base and the overlay that takes the colour.
 */
public final class Drawables {
    public static final int colorFillBackground = R.drawable.imgly_color_fill_background;
    public static final int colorFillForeground = R.drawable.imgly_color_fill_foreground;

    private Drawables() {
    }
}

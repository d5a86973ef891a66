package imagesource;

import ly.img.android.pesdk.R;

/**
 * String ids of the image source items.
 */
public final class Strings {
    public static final int colorFillTitle = R.string.imgly_color_fill_title;

    private Strings() {
    }
}

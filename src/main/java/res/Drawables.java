package res;

import ly.img.android.pesdk.R;

/**
 * Icons of the text tool's quick options.
 */
public final class Drawables {
    public static final int flip = R.drawable.imgly_icon_horizontal_flip;
    public static final int spacer = R.drawable.imgly_icon_spacer;
    public static final int delete = R.drawable.imgly_icon_delete;

    private Drawables() {
    }
}

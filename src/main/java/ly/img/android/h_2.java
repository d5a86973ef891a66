package ly.img.android;

import ly.img.android.pesdk.R;

/**
 * The editor's theme colours as colour ints: b accent, c background, d text.
 */
public final class h_2 {
    public static int b = AppContext.getAppResource().getColor(R.color.imgly_accent_color);
    public static int c = AppContext.getAppResource().getColor(R.color.imgly_background_color);
    public static int d = AppContext.getAppResource().getColor(R.color.imgly_text_color);

    private h_2() {
    }
}

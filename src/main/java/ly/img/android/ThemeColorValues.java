/*
 * Holds three theme colours, read once through AppContext when the class is first loaded.
 */
package ly.img.android;

import ly.img.android.pesdk.R;

/**
 * The editor's theme colours as colour ints.
 */
public final class ThemeColorValues {
    /**
     * Loading this class fails if no application is running.
     */
    public static int accentColor = AppContext.getAppResource().getColor(R.color.imgly_accent_color);
    public static int backgroundColor = AppContext.getAppResource().getColor(R.color.imgly_background_color);
    public static int textColor = AppContext.getAppResource().getColor(R.color.imgly_text_color);

    private ThemeColorValues() {
    }
}

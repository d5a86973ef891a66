package resources;

import ly.img.android.pesdk.R;

/**
 * Layouts of the overlay tool.
 */
public final class Layouts {
    public static final int overlayPanel = R.layout.imgly_panel_tool_overlay;

    private Layouts() {
    }
}

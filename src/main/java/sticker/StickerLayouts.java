/*
 * Holds the layout resource ids of the two sticker tool panels, the main panel and the options
 * panel, taken from the SDK's R.layout class.
 */
package sticker;

import ly.img.android.pesdk.R;

/**
 * Layouts of the sticker tool.
 */
public final class StickerLayouts {
    public static final int stickerToolPanel = R.layout.imgly_panel_tool_sticker;
    public static final int stickerOptionToolPanel = R.layout.imgly_panel_tool_sticker_options;

    private StickerLayouts() {
    }
}

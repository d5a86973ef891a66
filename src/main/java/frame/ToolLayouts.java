/*
 * Layout resources of the frame tool's two panels: the frame panel and its option panel.
 */
package frame;

import ly.img.android.pesdk.R;

/**
 * Layouts of the frame tool.
 */
public final class ToolLayouts {
    public static final int frameToolPanel = R.layout.imgly_panel_tool_frame;
    public static final int frameOptionToolPanel = R.layout.imgly_panel_tool_frame_option;

    private ToolLayouts() {
    }
}

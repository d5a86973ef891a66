package menu;

/**
 * Layouts of the main menu.
 */
public final class MenuLayouts {
    public static final int menuToolPanel = R.layout.imgly_panel_tool_menu;

    private MenuLayouts() {
    }
}

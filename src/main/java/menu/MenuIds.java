package menu;

/**
 * View ids of the main menu layout.
 */
public final class MenuIds {
    public static final int toolList = R.id.imgly_tool_list;
    public static final int quickOptionList = R.id.imgly_quick_option_list;

    private MenuIds() {
    }
}

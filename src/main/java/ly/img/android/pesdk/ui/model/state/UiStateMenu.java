package ly.img.android.pesdk.ui.model.state;

import java.util.ArrayList;
import java.util.HashMap;

import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.manager.ImglyState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.panels.AbstractToolPanel;

/**
 * The tool stack of the editor: the main menu at the ground, the open tools above it. The panel of a tool is
 * created from its tool id when the tool is opened; a tool whose panel class is not part of the build is not
 * opened.
 */
public class UiStateMenu extends ImglyState {

    /**
     * Id of the main menu, the ground of the stack.
     */
    public static final String MAIN_TOOL_ID = "imgly_tool_mainmenu";

    private static final String PANELS = "ly.img.android.pesdk.ui.panels.";

    /**
     * Tool id to the name of its panel class.
     */
    private static final HashMap<String, String> toolPanels = new HashMap<>();

    static {
        toolPanels.put(MAIN_TOOL_ID, PANELS + "MenuToolPanel");
        toolPanels.put("imgly_tool_composition", PANELS + "VideoCompositionToolPanel");
        toolPanels.put("imgly_tool_trim", PANELS + "VideoTrimToolPanel");
        toolPanels.put("imgly_tool_audio_overlay_options", PANELS + "AudioOverlayOptionsToolPanel");
        toolPanels.put("imgly_tool_transform", PANELS + "TransformToolPanel");
        toolPanels.put("imgly_tool_filter", PANELS + "FilterToolPanel");
        toolPanels.put("imgly_tool_adjustment", PANELS + "AdjustmentToolPanel");
        toolPanels.put("imgly_tool_focus", PANELS + "FocusToolPanel");
        toolPanels.put("imgly_tool_sticker_selection", PANELS + "StickerToolPanel");
        toolPanels.put("imgly_tool_sticker_options", PANELS + "StickerOptionToolPanel");
        toolPanels.put("imgly_tool_sticker_tint", PANELS + "ColorOptionStickerTintToolPanel");
        toolPanels.put("imgly_tool_sticker_ink", PANELS + "ColorOptionStickerInkToolPanel");
        toolPanels.put("imgly_tool_text", PANELS + "TextToolPanel");
        toolPanels.put("imgly_tool_text_options", PANELS + "TextOptionToolPanel");
        toolPanels.put("imgly_tool_text_font", PANELS + "TextFontToolPanel");
        toolPanels.put("imgly_tool_text_foreground_color", PANELS + "ColorOptionTextForegroundToolPanel");
        toolPanels.put("imgly_tool_text_background_color", PANELS + "ColorOptionTextBackgroundToolPanel");
        toolPanels.put("imgly_tool_text_design", PANELS + "TextDesignToolPanel");
        toolPanels.put("imgly_tool_text_design_options", PANELS + "TextDesignOptionToolPanel");
        toolPanels.put("imgly_tool_overlay", PANELS + "OverlayToolPanel");
        toolPanels.put("imgly_tool_frame", PANELS + "FrameOptionToolPanel");
        toolPanels.put("imgly_tool_frame_replacement", PANELS + "FrameToolPanel");
        toolPanels.put("imgly_tool_brush", PANELS + "BrushToolPanel");
    }

    /**
     * An entry of the tool stack: the tool id, its panel class and the panel.
     */
    public static class Tool {
        private final String id;
        private final Class<? extends AbstractToolPanel> panelClass;
        private final AbstractToolPanel panel;

        Tool(String id, Class<? extends AbstractToolPanel> panelClass, AbstractToolPanel panel) {
            this.id = id;
            this.panelClass = panelClass;
            this.panel = panel;
        }

        public String getId() {
            return id;
        }

        public Class<? extends AbstractToolPanel> getPanelClass() {
            return panelClass;
        }

        public AbstractToolPanel getPanel() {
            return panel;
        }
    }

    private final ArrayList<Tool> toolStack = new ArrayList<>();

    /**
     * @return the class of the tool's panel, or null if the tool is unknown or its panel is not part of the build
     */
    @SuppressWarnings("unchecked")
    public static Class<? extends AbstractToolPanel> getPanelClass(String toolId) {
        String className = toolPanels.get(toolId);
        if (className == null) {
            return null;
        }
        try {
            return (Class<? extends AbstractToolPanel>) Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    @Override
    protected void onCreate(StateHandler stateHandler) {
        super.onCreate(stateHandler);
        Tool ground = createTool(MAIN_TOOL_ID);
        if (ground != null) {
            synchronized (toolStack) {
                toolStack.add(ground);
            }
            markChanged("UiStateMenu.TOOL_STACK_CHANGED");
        }
    }

    private Tool createTool(String toolId) {
        Class<? extends AbstractToolPanel> panelClass = getPanelClass(toolId);
        if (panelClass == null) {
            return null;
        }
        try {
            AbstractToolPanel panel = panelClass.getConstructor(StateHandler.class).newInstance(getStateHandler());
            return new Tool(toolId, panelClass, panel);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Can not create the panel of " + toolId, e);
        }
    }

    /**
     * Opens the tool of the main menu entry: tools open above the main menu are closed first.
     */
    public void setSelectedMenu(String toolId) {
        boolean left = false;
        synchronized (toolStack) {
            while (toolStack.size() > 1) {
                toolStack.remove(toolStack.size() - 1);
                left = true;
            }
        }
        if (left) {
            markChanged("UiStateMenu.LEAVE_TOOL");
        }
        openTool(toolId);
    }

    /**
     * Puts the tool on top of the stack and shows its panel.
     */
    public void openTool(String toolId) {
        Tool tool = createTool(toolId);
        if (tool == null) {
            return;
        }
        synchronized (toolStack) {
            toolStack.add(tool);
        }
        markChanged("UiStateMenu.TOOL_STACK_CHANGED");
    }

    /**
     * Closes the tool on top of the stack; the main menu stays.
     */
    public void closeTool() {
        boolean atGround;
        synchronized (toolStack) {
            if (toolStack.size() <= 1) {
                return;
            }
            toolStack.remove(toolStack.size() - 1);
            atGround = toolStack.size() == 1;
        }
        markChanged("UiStateMenu.LEAVE_TOOL");
        markChanged("UiStateMenu.TOOL_STACK_CHANGED");
        if (atGround) {
            markChanged("UiStateMenu.ENTER_GROUND");
        }
    }

    /**
     * @return the tool on top of the stack
     */
    public Tool getCurrentTool() {
        synchronized (toolStack) {
            return toolStack.isEmpty() ? null : toolStack.get(toolStack.size() - 1);
        }
    }

    /**
     * @return the panel on top of the stack
     */
    public AbstractToolPanel getSelectedPanel() {
        Tool tool = getCurrentTool();
        return tool == null ? null : tool.getPanel();
    }

    /**
     * @return true if a tool of the stack shows the panel
     */
    public boolean isInStack(AbstractToolPanel panel) {
        synchronized (toolStack) {
            for (Tool tool : toolStack) {
                if (tool.getPanel() == panel) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * @return true while only the main menu is open
     */
    public boolean isAtGround() {
        synchronized (toolStack) {
            return toolStack.size() <= 1;
        }
    }

    public void notifyAcceptClicked() {
        markChanged("UiStateMenu.ACCEPT_CLICKED");
    }

    public void notifyCancelClicked() {
        markChanged("UiStateMenu.CANCEL_CLICKED");
    }

    public void notifyCloseClicked() {
        markChanged("UiStateMenu.CLOSE_CLICKED");
    }

    public void notifySaveClicked() {
        markChanged("UiStateMenu.SAVE_CLICKED");
    }

    /**
     * Opens the tool of the newly selected layer.
     */
    public void openToolOfSelectedLayer(LayerListSettings layerListSettings) {
        AbsLayerSettings layer = layerListSettings.getSelectedLayer();
        String toolId = layer != null ? layer.getToolId() : null;
        Tool current = getCurrentTool();
        if (toolId != null && (current == null || !toolId.equals(current.getId()))) {
            openTool(toolId);
        }
    }
}

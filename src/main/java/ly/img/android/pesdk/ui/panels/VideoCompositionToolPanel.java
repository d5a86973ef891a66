/*
 * Placeholder: the smallest panel that lets UiConfigMainMenu name this tool.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.R;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

public class VideoCompositionToolPanel extends AbstractToolPanel {

    public VideoCompositionToolPanel(StateHandler stateHandler) {
        super(stateHandler);
    }

    @Override
    protected int getLayoutResource() {
        // Uses the same placeholder layout as the trim panel, so this tool shows no controls of
        // its own.
        return R.layout.imgly_panel_tool_placeholder;
    }

    /**
     * No view references are kept, so there is nothing to release.
     */
    @Override
    protected void onDetached() {
    }
}

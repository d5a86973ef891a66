package ly.img.android.pesdk.ui.model.state;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import ly.img.android.pesdk.R;
import ly.img.android.pesdk.backend.model.state.manager.ImglyState;
import ly.img.android.pesdk.ui.panels.AbstractToolPanel;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * The window side of the tool stack: the editor's panel container shows the panel on top of the stack.
 */
public class UiState extends ImglyState {

    private AbstractToolPanel shownPanel;

    /**
     * Shows the panel on top of the tool stack in place of the one shown before.
     */
    public void showSelectedPanel(final UiStateMenu menu) {
        ThreadUtils.runOnMainThread(() -> showPanel(menu, menu.getSelectedPanel()));
    }

    private void showPanel(UiStateMenu menu, AbstractToolPanel panel) {
        Context context = getStateHandler().getContext();
        if (panel == shownPanel || !(context instanceof Activity)) {
            return;
        }
        ViewGroup container = ((Activity) context).findViewById(R.id.imgly_panel_container);
        if (container == null) {
            return;
        }
        if (shownPanel != null) {
            // A panel covered by a tool opened on top of it stays in the stack: it leaves without its exit.
            shownPanel.detach(!menu.isInStack(shownPanel));
        }
        shownPanel = panel;
        if (panel != null) {
            panel.attach(container);
        }
    }
}

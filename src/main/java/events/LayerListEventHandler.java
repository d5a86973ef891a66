/*
 * Subscribes a UiStateMenu to the selected-layer event and opens the tool of the selected layer on
 * the main thread. The event is listed only as a UI event, so the worker-thread and synchrony
 * lists are empty. If the event already fired before a menu is added, add replays it once so the
 * new menu catches up with the current selection.
 */
package events;

import ly.img.android.events.$EventCall_LayerListSettings_SELECTED_LAYER;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

@Deprecated
public class LayerListEventHandler extends EventSubscriber implements $EventCall_LayerListSettings_SELECTED_LAYER.MainThread<UiStateMenu> {
    private static final String[] emptyEventsA = new String[0];
    private static final String[] layerListEvents = {"LayerListSettings.SELECTED_LAYER"};
    private static final String[] emptyEventsB = new String[0];

    @Override
    public synchronized void add(Object o) {
        final UiStateMenu menu = (UiStateMenu) o;
        super.add(menu);
        if (this.calledEvents.contains("LayerListSettings.SELECTED_LAYER")) {
            // The replay is posted to the main thread, matching the MainThread callback that
            // handles this event normally.
            ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
                @Override
                public void run() {
                    menu.openToolOfSelectedLayer(LayerListEventHandler.this.getStateModel(LayerListSettings.class));
                }
            });
        }
    }

    @Override
    public String[] getWorkerThreadEventNames() {
        return emptyEventsB;
    }

    @Override
    public void onSelectedLayerChanged(UiStateMenu menu, boolean force) {
        // Forced notifications are ignored. Only ordinary selection changes open the tool.
        if (force) {
            return;
        }
        menu.openToolOfSelectedLayer(this.getStateModel(LayerListSettings.class));
    }

    @Override
    public String[] getUiEventNames() {
        return layerListEvents;
    }

    @Override
    public String[] getSynchronyEventNames() {
        return emptyEventsA;
    }
}

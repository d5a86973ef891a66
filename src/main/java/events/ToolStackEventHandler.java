/*
 * Subscribes a UiState to the tool-stack-changed event and shows the panel for the current
 * UiStateMenu. The event is listed as a synchrony event, with the UI and worker lists empty, so
 * the replay in add runs directly on the calling thread instead of being posted. If the event
 * fired before the UiState was added, add replays it once.
 */
package events;

import ly.img.android.events.$EventCall_UiStateMenu_TOOL_STACK_CHANGED;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;

@Deprecated
public class ToolStackEventHandler extends EventSubscriber implements $EventCall_UiStateMenu_TOOL_STACK_CHANGED.Synchrony<UiState> {
    private static final String[] toolStackEvents = {"UiStateMenu.TOOL_STACK_CHANGED"};
    private static final String[] emptyEventsA = new String[0];
    private static final String[] emptyEventsB = new String[0];

    @Override
    public synchronized void add(Object raw) {
        final UiState eventCaller = (UiState) raw;
        super.add(eventCaller);
        if (this.calledEvents.contains("UiStateMenu.TOOL_STACK_CHANGED")) {
            eventCaller.showSelectedPanel(this.getStateModel(UiStateMenu.class));
        }
    }

    @Override
    public String[] getWorkerThreadEventNames() {
        return emptyEventsB;
    }

    @Override
    public void onToolStackChanged(UiState eventCaller, boolean force) {
        // Forced notifications are skipped. Only ordinary stack changes update the shown panel.
        if (force) {
            return;
        }
        eventCaller.showSelectedPanel(this.getStateModel(UiStateMenu.class));
    }

    @Override
    public String[] getUiEventNames() {
        return emptyEventsA;
    }

    @Override
    public String[] getSynchronyEventNames() {
        return toolStackEvents;
    }
}

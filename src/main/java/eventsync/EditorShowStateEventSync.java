/*
 * Forwards two synchronous events, source info loaded and size changed, to each bound
 * EditorShowState as onImageLoaded with the current LoadState. add replays that call for a target
 * that comes after either event has already fired. This subscriber declares synchronous events
 * only; its UI and worker-thread lists are empty.
 */
package eventsync;

import events.EventSubscriber;
import ly.img.android.events.$EventCall_EditorShowState_CHANGE_SIZE;
import ly.img.android.events.$EventCall_LoadState_SOURCE_INFO;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.LoadState;

/**
 * Gives the {@link EditorShowState} the loaded image once its size is known and again when the canvas size
 * changes, so it can set the image rect.
 */
public class EditorShowStateEventSync extends EventSubscriber implements
        $EventCall_LoadState_SOURCE_INFO.Synchrony<EditorShowState>,
        $EventCall_EditorShowState_CHANGE_SIZE.Synchrony<EditorShowState> {
    /**
     * These names must match the entries checked in calledEvents in add.
     */
    private static final String[] synchronyEvents = {
            "LoadState.SOURCE_INFO",
            "EditorShowState.CHANGE_SIZE"
    };
    /**
     * One shared empty array serves both thread lists, so no call of this class runs on the UI or
     * worker thread.
     */
    private static final String[] noEvents = {};

    @Override
    public synchronized void add(Object object) {
        EditorShowState showState = (EditorShowState) object;
        super.add(showState);
        // calledEvents holds the events fired before this target came. Without this replay, a
        // state added late would not see the image until the next event.
        if (calledEvents.contains("LoadState.SOURCE_INFO") || calledEvents.contains("EditorShowState.CHANGE_SIZE")) {
            showState.onImageLoaded(getStateModel(LoadState.class));
        }
    }

    @Override
    public void onLoadStateSourceInfo(EditorShowState showState, boolean force) {
        showState.onImageLoaded(getStateModel(LoadState.class));
    }

    @Override
    public void onEditorShowStateChangeSize(EditorShowState showState, boolean force) {
        showState.onImageLoaded(getStateModel(LoadState.class));
    }

    @Override
    public String[] getSynchronyEventNames() {
        return synchronyEvents;
    }

    @Override
    public String[] getUiEventNames() {
        return noEvents;
    }

    @Override
    public String[] getWorkerThreadEventNames() {
        return noEvents;
    }
}

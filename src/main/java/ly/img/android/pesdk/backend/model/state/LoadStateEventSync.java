/*
 * Connects LoadState to EditorShowState.IS_READY and LoadSettings.SOURCE, both handled
 * synchronously by calling onEditorShow with the current EditorShowState. An object added after
 * either event was recorded is brought up to date at once, on the thread that calls add, rather
 * than waiting for the next event.
 */
package ly.img.android.pesdk.backend.model.state;

import ly.img.android.events.$EventCall_EditorShowState_IS_READY;
import ly.img.android.events.$EventCall_LoadSettings_SOURCE;
import events.EventSubscriber;

/**
 * @see LoadState
 */
@Deprecated
public class LoadStateEventSync extends EventSubscriber
        implements $EventCall_EditorShowState_IS_READY.Synchrony<LoadState>, $EventCall_LoadSettings_SOURCE.Synchrony<LoadState> {
    private static final String[] subscribedEvents = {
            "EditorShowState.IS_READY",
            "LoadSettings.SOURCE"
    };
    private static final String[] observedEvents = {};
    private static final String[] ignoredEvents = {};

    @SuppressWarnings("Unchecked")
    @Override
    public synchronized void add(Object element) {
        final LoadState ts = (LoadState) element;
        super.add(ts);

        // If both events were recorded, onEditorShow still runs only once here, since the two
        // handlers make the same call.
        if (calledEvents.contains("EditorShowState.IS_READY") || calledEvents.contains("LoadSettings.SOURCE")) {
            ts.onEditorShow(getStateModel(EditorShowState.class));
        }
    }

    @Override
    public String[] getSynchronyEventNames() {
        return subscribedEvents;
    }

    @Override
    public String[] getWorkerThreadEventNames() {
        return ignoredEvents;
    }

    @Override
    public void onEditorShowStateIsReady(LoadState element, boolean hasChanged) {
        element.onEditorShow(getStateModel(EditorShowState.class));
    }

    @Override
    public void onLoadSettingsSource(LoadState element, boolean hasChanged) {
        element.onEditorShow(getStateModel(EditorShowState.class));
    }

    @Override
    public String[] getUiEventNames() {
        return observedEvents;
    }
}

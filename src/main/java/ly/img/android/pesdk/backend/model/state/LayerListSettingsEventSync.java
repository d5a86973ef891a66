/*
 * Keeps LayerListSettings in step with the editor's image rect: EditorShowState.IMAGE_RECT is
 * listed as a UI event and handled on the main thread by calling onImageRectChanged with the
 * current EditorShowState. When a settings object is added after that event was already recorded,
 * the same call is posted to the main thread so it catches up.
 */
package ly.img.android.pesdk.backend.model.state;

import ly.img.android.events.$EventCall_EditorShowState_IMAGE_RECT;
import ly.img.android.pesdk.utils.ThreadUtils;
import events.EventSubscriber;

/**
 * @see LayerListSettings
 */
@Deprecated
public class LayerListSettingsEventSync extends EventSubscriber
        implements $EventCall_EditorShowState_IMAGE_RECT.MainThread<LayerListSettings> {
    /**
     * No synchronous or worker-thread events; IMAGE_RECT appears only in the list returned by
     * getUiEventNames.
     */
    private static final String[] subscribedEvents = {};
    private static final String[] observedEvents = {
            "EditorShowState.IMAGE_RECT"
    };
    private static final String[] ignoredEvents = {};

    @SuppressWarnings("Unchecked")
    @Override
    public synchronized void add(Object element) {
        final LayerListSettings ts = (LayerListSettings) element;
        super.add(ts);

        if (calledEvents.contains("EditorShowState.IMAGE_RECT")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
                @Override
                public void run() {
                    ts.onImageRectChanged(getStateModel(EditorShowState.class));
                }
            });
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
    public void onEditorShowStateImageRect(LayerListSettings element, boolean hasChanged) {
        element.onImageRectChanged(getStateModel(EditorShowState.class));
    }

    @Override
    public String[] getUiEventNames() {
        return observedEvents;
    }
}

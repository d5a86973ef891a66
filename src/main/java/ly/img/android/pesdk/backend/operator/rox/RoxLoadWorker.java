/*
 * Forwards EditorShowState IMAGE_RECT events, delivered on the worker thread, to
 * RoxLoadOperation.onImageRectChanged. No synchronous or UI events are registered. add only
 * registers the operation and does not check for events that fired earlier.
 */
package ly.img.android.pesdk.backend.operator.rox;

import events.EventSubscriber;
import ly.img.android.events.$EventCall_EditorShowState_IMAGE_RECT;

@Deprecated
public class RoxLoadWorker extends EventSubscriber implements $EventCall_EditorShowState_IMAGE_RECT.WorkerThread<RoxLoadOperation> {

    private static final String[] syncEventNames = {
    };

    private static final String[] uiEventNames = {
    };

    private static final String[] workerEventNames = {
            "EditorShowState.IMAGE_RECT",
    };

    @Override
    public synchronized void add(Object lifecycleObject) {
        // A non-RoxLoadOperation argument fails this cast with ClassCastException.
        final RoxLoadOperation o = (RoxLoadOperation) lifecycleObject;
        super.add(o);
    }

    @Override
    public String[] getWorkerThreadEventNames() {
        return workerEventNames;
    }

    @Override
    public void onEditorShowStateImageRect(RoxLoadOperation instance, boolean eventDoneCall) {
        // Deliveries with eventDoneCall true are skipped, so onImageRectChanged runs only on the
        // other delivery.
        if (eventDoneCall) {
            return;
        }
        instance.onImageRectChanged();
    }

    @Override
    public String[] getUiEventNames() {
        return uiEventNames;
    }

    @Override
    public String[] getSynchronyEventNames() {
        return syncEventNames;
    }
}

/*
 * Marks RoxScreenOperation instances dirty when EditorShowState PREVIEW_DIRTY is delivered
 * synchronously, with empty UI and worker event lists. An operation added after that event has
 * already fired is flagged during add, using the inherited calledEvents set.
 */
package ly.img.android.pesdk.backend.operator.rox;

import events.EventSubscriber;
import ly.img.android.events.$EventCall_EditorShowState_PREVIEW_DIRTY;

@Deprecated
public class RoxScreenSynchrony extends EventSubscriber implements $EventCall_EditorShowState_PREVIEW_DIRTY.Synchrony<RoxScreenOperation> {

    private static final String[] syncEventNames = {
            "EditorShowState.PREVIEW_DIRTY",
    };

    private static final String[] uiEventNames = {
    };

    private static final String[] workerEventNames = {
    };

    @Override
    public synchronized void add(Object lifecycleObject) {
        final RoxScreenOperation o = (RoxScreenOperation) lifecycleObject;
        super.add(o);

        // Catch-up for operations added late. The call also reaches any listener already set on
        // the operation.
        if (calledEvents.contains("EditorShowState.PREVIEW_DIRTY")) {
            o.flagAsDirty();
        }
    }

    @Override
    public String[] getWorkerThreadEventNames() {
        return workerEventNames;
    }

    @Override
    public void onEditorShowStatePreviewDirty(RoxScreenOperation instance, boolean eventDoneCall) {
        instance.flagAsDirty();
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

/*
 * Marks RoxAdjustOperation instances dirty when the ColorAdjustmentSettings PREVIEW_DIRTY event is
 * delivered synchronously. No UI or worker events are registered. An operation added after that
 * event has already fired is flagged while being added, using the inherited calledEvents set.
 */
package ly.img.android.pesdk.backend.operator.rox;

import events.EventSubscriber;
import ly.img.android.events.$EventCall_ColorAdjustmentSettings_PREVIEW_DIRTY;

@Deprecated
public class RoxAdjustSynchrony extends EventSubscriber implements $EventCall_ColorAdjustmentSettings_PREVIEW_DIRTY.Synchrony<RoxAdjustOperation> {

    private static final String[] syncEventNames = {
            "ColorAdjustmentSettings.PREVIEW_DIRTY",
    };

    private static final String[] uiEventNames = {
    };

    private static final String[] workerEventNames = {
    };

    @Override
    public synchronized void add(Object lifecycleObject) {
        final RoxAdjustOperation o = (RoxAdjustOperation) lifecycleObject;
        super.add(o);

        // Catch-up for operations added after the event already fired. The call also reaches any
        // listener already set on the operation.
        if (calledEvents.contains("ColorAdjustmentSettings.PREVIEW_DIRTY")) {
            o.flagAsDirty();
        }
    }

    @Override
    public String[] getWorkerThreadEventNames() {
        return workerEventNames;
    }

    @Override
    public void onColorAdjustmentSettingsPreviewDirty(RoxAdjustOperation instance, boolean eventDoneCall) {
        // eventDoneCall is not read, so every delivery flags the instance.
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

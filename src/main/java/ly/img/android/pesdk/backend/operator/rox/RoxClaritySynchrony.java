/*
 * Marks RoxClarityOperation instances dirty when the ColorAdjustmentSettings CLARITY event is
 * delivered synchronously, with no UI or worker events registered. An operation added after
 * CLARITY has already fired is flagged during add, using the inherited calledEvents set.
 */
package ly.img.android.pesdk.backend.operator.rox;

import events.EventSubscriber;
import ly.img.android.events.$EventCall_ColorAdjustmentSettings_CLARITY;

@Deprecated
public class RoxClaritySynchrony extends EventSubscriber implements $EventCall_ColorAdjustmentSettings_CLARITY.Synchrony<RoxClarityOperation> {

    private static final String[] syncEventNames = {
            "ColorAdjustmentSettings.CLARITY",
    };

    private static final String[] uiEventNames = {
    };

    private static final String[] workerEventNames = {
    };

    @Override
    public synchronized void add(Object lifecycleObject) {
        final RoxClarityOperation o = (RoxClarityOperation) lifecycleObject;
        super.add(o);

        // Catch-up for operations added late. The call also reaches any listener already set on
        // the operation.
        if (calledEvents.contains("ColorAdjustmentSettings.CLARITY")) {
            o.flagAsDirty();
        }
    }

    @Override
    public String[] getWorkerThreadEventNames() {
        return workerEventNames;
    }

    @Override
    public void onColorAdjustmentSettingsClarity(RoxClarityOperation instance, boolean eventDoneCall) {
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

/*
 * Marks RoxSharpnessOperation instances dirty when the ColorAdjustmentSettings SHARPNESS event is
 * delivered synchronously, with empty UI and worker event lists. An operation added after
 * SHARPNESS has already fired is flagged during add, using the inherited calledEvents set.
 */
package ly.img.android.pesdk.backend.operator.rox;

import events.EventSubscriber;
import ly.img.android.events.$EventCall_ColorAdjustmentSettings_SHARPNESS;

@Deprecated
public class RoxSharpnessSynchrony extends EventSubscriber implements $EventCall_ColorAdjustmentSettings_SHARPNESS.Synchrony<RoxSharpnessOperation> {

    private static final String[] syncEventNames = {
            "ColorAdjustmentSettings.SHARPNESS",
    };

    private static final String[] uiEventNames = {
    };

    private static final String[] workerEventNames = {
    };

    @Override
    public synchronized void add(Object lifecycleObject) {
        final RoxSharpnessOperation o = (RoxSharpnessOperation) lifecycleObject;
        super.add(o);

        // Catch-up for operations added late. The call also reaches any listener already set on
        // the operation.
        if (calledEvents.contains("ColorAdjustmentSettings.SHARPNESS")) {
            o.flagAsDirty();
        }
    }

    @Override
    public String[] getWorkerThreadEventNames() {
        return workerEventNames;
    }

    @Override
    public void onColorAdjustmentSettingsSharpness(RoxSharpnessOperation instance, boolean eventDoneCall) {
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

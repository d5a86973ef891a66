/*
 * Marks RoxCropMaskOperation instances dirty on either of two synchronous events, ProgressState
 * EXPORT_START or TransformSettings ASPECT. No UI or worker events are registered. When an
 * operation is added after either event has fired, as recorded in the inherited calledEvents set,
 * add flags it right away so it matches the current state.
 */
package ly.img.android.pesdk.backend.operator.rox;

import events.EventSubscriber;
import ly.img.android.events.$EventCall_ProgressState_EXPORT_START;
import ly.img.android.events.$EventCall_TransformSettings_ASPECT;

@Deprecated
public class RoxCropMaskSynchrony extends EventSubscriber implements
        $EventCall_ProgressState_EXPORT_START.Synchrony<RoxCropMaskOperation>,
        $EventCall_TransformSettings_ASPECT.Synchrony<RoxCropMaskOperation> {

    private static final String[] syncEventNames = {
            "ProgressState.EXPORT_START",
            "TransformSettings.ASPECT",
    };

    private static final String[] uiEventNames = {
    };

    private static final String[] workerEventNames = {
    };

    @Override
    public synchronized void add(Object lifecycleObject) {
        final RoxCropMaskOperation o = (RoxCropMaskOperation) lifecycleObject;
        super.add(o);

        // The order of the two checks does not matter. One hit is enough, and the operation is
        // flagged at most once per add.
        if (calledEvents.contains("TransformSettings.ASPECT") || calledEvents.contains(
                "ProgressState.EXPORT_START")) {
            o.flagAsDirty();
        }
    }

    @Override
    public String[] getWorkerThreadEventNames() {
        return workerEventNames;
    }

    @Override
    public void onProgressStateExportStart(RoxCropMaskOperation instance, boolean eventDoneCall) {
        instance.flagAsDirty();
    }

    @Override
    public void onTransformSettingsAspect(RoxCropMaskOperation instance, boolean eventDoneCall) {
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

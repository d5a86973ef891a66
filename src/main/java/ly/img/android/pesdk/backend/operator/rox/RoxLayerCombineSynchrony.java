/*
 * Marks RoxLayerCombineOperation instances dirty on any of five synchronous events:
 * LayerListSettings LAYER_LIST and PREVIEW_DIRTY, HistoryState HISTORY_CREATED, TransformSettings
 * TRANSFORMATION and EditorShowState CANVAS_MODE. No UI or worker events are registered. Each
 * handler only calls flagAsDirty, so all five events have the same effect on the operation. When
 * an operation is added after any of them has fired, as recorded in the inherited calledEvents
 * set, add flags it immediately.
 */
package ly.img.android.pesdk.backend.operator.rox;

import events.EventSubscriber;
import ly.img.android.events.$EventCall_EditorShowState_CANVAS_MODE;
import ly.img.android.events.$EventCall_HistoryState_HISTORY_CREATED;
import ly.img.android.events.$EventCall_LayerListSettings_LAYER_LIST;
import ly.img.android.events.$EventCall_LayerListSettings_PREVIEW_DIRTY;
import ly.img.android.events.$EventCall_TransformSettings_TRANSFORMATION;

@Deprecated
public class RoxLayerCombineSynchrony extends EventSubscriber implements $EventCall_LayerListSettings_LAYER_LIST.Synchrony<RoxLayerCombineOperation>,
        $EventCall_HistoryState_HISTORY_CREATED.Synchrony<RoxLayerCombineOperation>,
        $EventCall_LayerListSettings_PREVIEW_DIRTY.Synchrony<RoxLayerCombineOperation>,
        $EventCall_TransformSettings_TRANSFORMATION.Synchrony<RoxLayerCombineOperation>,
        $EventCall_EditorShowState_CANVAS_MODE.Synchrony<RoxLayerCombineOperation> {

    /**
     * These five names are checked again in add, in a different order. Both places must stay in
     * step when an event is added or removed.
     */
    private static final String[] syncEventNames = {
            "LayerListSettings.LAYER_LIST",
            "HistoryState.HISTORY_CREATED",
            "LayerListSettings.PREVIEW_DIRTY",
            "TransformSettings.TRANSFORMATION",
            "EditorShowState.CANVAS_MODE",
    };

    private static final String[] uiEventNames = {
    };

    private static final String[] workerEventNames = {
    };

    @Override
    public synchronized void add(Object lifecycleObject) {
        // A non-RoxLayerCombineOperation argument fails this cast with ClassCastException before
        // it is registered.
        final RoxLayerCombineOperation o = (RoxLayerCombineOperation) lifecycleObject;
        super.add(o);

        // The check stops at the first name found, and the operation is flagged once no matter how
        // many of the five have fired.
        if (calledEvents.contains("EditorShowState.CANVAS_MODE") || calledEvents.contains(
                "HistoryState.HISTORY_CREATED") || calledEvents.contains(
                "LayerListSettings.LAYER_LIST") || calledEvents.contains(
                "LayerListSettings.PREVIEW_DIRTY") || calledEvents.contains(
                "TransformSettings.TRANSFORMATION")) {
            o.flagAsDirty();
        }
    }

    @Override
    public String[] getWorkerThreadEventNames() {
        return workerEventNames;
    }

    @Override
    public void onLayerListChanged(RoxLayerCombineOperation instance, boolean eventDoneCall) {
        instance.flagAsDirty();
    }

    @Override
    public void onHistoryStateHistoryCreated(RoxLayerCombineOperation instance, boolean eventDoneCall) {
        instance.flagAsDirty();
    }

    @Override
    public void onLayerListSettingsPreviewDirty(RoxLayerCombineOperation instance, boolean eventDoneCall) {
        instance.flagAsDirty();
    }

    @Override
    public void onTransformSettingsTransformation(RoxLayerCombineOperation instance, boolean eventDoneCall) {
        instance.flagAsDirty();
    }

    @Override
    public void onEditorShowStateCanvasMode(RoxLayerCombineOperation instance, boolean eventDoneCall) {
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

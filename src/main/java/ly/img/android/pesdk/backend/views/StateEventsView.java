/*
 * Relays state events to EditorView subscribers by calling the matching update on the view. Event
 * names are grouped into three lists returned to the EventSubscriber base: synchrony events,
 * main-thread events, and an empty worker-thread list. add registers a view and then replays each
 * event already recorded in calledEvents, so a view that joins late catches up on overlay
 * invalidation, background color, source info, transformation, layer list, stage overlap, pending
 * renders and preview readiness. Replays for main-thread events are posted through
 * ThreadUtils.runOnMainThread.
 */
package ly.img.android.pesdk.backend.views;

import ly.img.android.events.$EventCall_EditorShowState_PAUSE;
import ly.img.android.events.$EventCall_EditorShowState_PREVIEW_DIRTY;
import ly.img.android.events.$EventCall_EditorShowState_PREVIEW_IS_READY;
import ly.img.android.events.$EventCall_EditorShowState_RESUME;
import ly.img.android.events.$EventCall_EditorShowState_STAGE_OVERLAP;
import ly.img.android.events.$EventCall_EditorShowState_TRANSFORMATION;
import ly.img.android.events.$EventCall_EditorShowState_UI_OVERLAY_INVALID;
import ly.img.android.events.$EventCall_LayerListSettings_BACKGROUND_COLOR;
import ly.img.android.events.$EventCall_LayerListSettings_LAYER_LIST;
import ly.img.android.events.$EventCall_LayerListSettings_PREVIEW_DIRTY;
import ly.img.android.events.$EventCall_LoadState_SOURCE_INFO;
import ly.img.android.events.$EventCall_TransformSettings_CROP_RECT_TRANSLATE;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.utils.ThreadUtils;

import events.EventSubscriber;

/**
 * Forwards state events to {@link EditorView} subscribers.
 */
@Deprecated
public class StateEventsView extends EventSubscriber implements
    $EventCall_EditorShowState_UI_OVERLAY_INVALID.MainThread<EditorView>,
    $EventCall_EditorShowState_TRANSFORMATION.Synchrony<EditorView>,
    $EventCall_LayerListSettings_LAYER_LIST.Synchrony<EditorView>,
    $EventCall_LayerListSettings_PREVIEW_DIRTY.Synchrony<EditorView>,
    $EventCall_EditorShowState_RESUME.Synchrony<EditorView>,
    $EventCall_LayerListSettings_BACKGROUND_COLOR.Synchrony<EditorView>,
    $EventCall_EditorShowState_PAUSE.Synchrony<EditorView>,
    $EventCall_TransformSettings_CROP_RECT_TRANSLATE.Synchrony<EditorView>,
    $EventCall_LoadState_SOURCE_INFO.Synchrony<EditorView>,
    $EventCall_EditorShowState_TRANSFORMATION.MainThread<EditorView>,
    $EventCall_EditorShowState_STAGE_OVERLAP.MainThread<EditorView>,
    $EventCall_EditorShowState_PREVIEW_DIRTY.Synchrony<EditorView>,
    $EventCall_EditorShowState_PREVIEW_IS_READY.MainThread<EditorView> {

    @Override
    public void onLayerListSettingsPreviewDirty(EditorView stee, boolean event) {
        stee.requestRender();
    }

    @Override
    public synchronized void add(Object subscriber) {
        // The cast throws ClassCastException for anything that is not an EditorView. super.add
        // runs before the replay, so the view is already added when its catch-up calls run.
        final EditorView view = (EditorView) subscriber;
        super.add(view);

        // UI_OVERLAY_INVALID is in the main-thread list, so its replay is posted to the main
        // thread instead of calling invalidate on the thread running add.
        if (calledEvents.contains("EditorShowState.UI_OVERLAY_INVALID")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
                @Override
                public void run() {
                    view.invalidate();
                }
            });
        }

        // BACKGROUND_COLOR and SOURCE_INFO are synchrony events, so their replay runs directly on
        // the thread calling add.
        if (calledEvents.contains("LayerListSettings.BACKGROUND_COLOR")) {
            view.updateBackgroundColor(getStateModel(LayerListSettings.class));
        }

        if (calledEvents.contains("LoadState.SOURCE_INFO")) {
            view.updateSourceInfo(getStateModel(LoadState.class));
        }
        // TRANSFORMATION is in both lists, and its replay takes the main-thread path.
        // EditorShowState is read when the task runs, not when it is posted.
        if (calledEvents.contains("EditorShowState.TRANSFORMATION")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
                @Override
                public void run() {
                    view.updateTransformation(StateEventsView.this.getStateModel(EditorShowState.class));
                }
            });
        }
        if (calledEvents.contains("LayerListSettings.LAYER_LIST")) {
            view.updateLayerList();
        }

        if (calledEvents.contains("EditorShowState.STAGE_OVERLAP")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
                @Override
                public void run() {
                    view.updateStageOverlap();
                }
            });
        }

        // One render request covers all five events that would each cause a render. For example,
        // with both TRANSFORMATION and LAYER_LIST recorded, requestRender is still called once
        // here.
        if (calledEvents.contains("EditorShowState.TRANSFORMATION") ||
            calledEvents.contains("EditorShowState.PREVIEW_DIRTY") ||
            calledEvents.contains("LayerListSettings.LAYER_LIST") ||
            calledEvents.contains("LayerListSettings.PREVIEW_DIRTY") ||
            calledEvents.contains("TransformSettings.CROP_RECT_TRANSLATE")) {
            view.requestRender();
        }

        if (calledEvents.contains("EditorShowState.PREVIEW_IS_READY")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
                @Override
                public void run() {
                    view.onPreviewReady();
                }
            });
        }
    }

    /**
     * Names returned by getSynchronyEventNames. Each of the nine entries matches one Synchrony
     * interface implemented above.
     */
    private static final String[] synchronyEvents = new String[] {
        "EditorShowState.TRANSFORMATION",
        "LayerListSettings.LAYER_LIST",
        "LayerListSettings.PREVIEW_DIRTY",
        "EditorShowState.RESUME",
        "LayerListSettings.BACKGROUND_COLOR",
        "EditorShowState.PAUSE",
        "TransformSettings.CROP_RECT_TRANSLATE",
        "LoadState.SOURCE_INFO",
        "EditorShowState.PREVIEW_DIRTY"
    };
    /**
     * Names returned by getUiEventNames. TRANSFORMATION also appears in the synchrony list,
     * matching both a Synchrony and a MainThread interface.
     */
    private static final String[] mainThreadEvents = new String[] {
        "EditorShowState.UI_OVERLAY_INVALID",
        "EditorShowState.TRANSFORMATION",
        "EditorShowState.STAGE_OVERLAP",
        "EditorShowState.PREVIEW_IS_READY"
    };

    private static final String[] noEvents = new String[0];

    /**
     * The renderer is paused only when the flag is false. A true flag returns without touching the
     * view.
     */
    @Override
    public void onEditorShowPause(EditorView stee, boolean event) {
        if (event) {
            return;
        }
        stee.pauseRenderer();
    }

    @Override
    public void onCropRectTranslate(EditorView stee, boolean event) {
        stee.requestRender();
    }

    @Override
    public void onPreviewIsReady(EditorView stee, boolean event) {
        stee.onPreviewReady();
    }

    /**
     * Same flag rule as onEditorShowPause: resumeRenderer runs only for a false flag.
     */
    @Override
    public void onEditorShowResume(EditorView stee, boolean event) {
        if (event) {
            return;
        }
        stee.resumeRenderer();
    }

    /**
     * No event of this subscriber is routed to a worker thread.
     */
    @Override
    public String[] getWorkerThreadEventNames() {
        return noEvents;
    }

    @Override
    public void onStageOverlap(EditorView stee, boolean event) {
        stee.updateStageOverlap();
    }

    @Override
    public void onEditorShowStatePreviewDirty(EditorView stee, boolean event) {
        stee.requestRender();
    }

    /**
     * Reads the current EditorShowState from the state handler at call time and passes it to the
     * view.
     */
    @Override
    public void onTransformation(EditorView stee, boolean event) {
        stee.updateTransformation(getStateModel(EditorShowState.class));
    }

    @Override
    public void onUiOverlayInvalid(EditorView stee, boolean event) {
        stee.invalidate();
    }

    @Override
    public void onBackgroundColor(EditorView stee, boolean event) {
        stee.updateBackgroundColor(getStateModel(LayerListSettings.class));
    }

    @Override
    public String[] getUiEventNames() {
        return mainThreadEvents;
    }

    /**
     * The layer list is updated before the render request, so the request follows the new list.
     */
    @Override
    public void onLayerListChanged(EditorView stee, boolean event) {
        stee.updateLayerList();
        stee.requestRender();
    }

    @Override
    public String[] getSynchronyEventNames() {
        return synchronyEvents;
    }

    /**
     * Generic synchrony callback. Whatever event reaches it only triggers a render.
     */
    @Override
    public void onEventSynchrony(EditorView stee, boolean event) {
        stee.requestRender();
    }

    @Override
    public void onLoadStateSourceInfo(EditorView stee, boolean event) {
        stee.updateSourceInfo(getStateModel(LoadState.class));
    }
}

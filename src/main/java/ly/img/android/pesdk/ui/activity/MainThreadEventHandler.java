/*
 * Passes editor state events to an EditorActivity: each handle method forwards one event to the
 * matching activity method, ignoring the debounce flag. The name arrays list which events are
 * handled on the main thread, on the calling thread, or on a worker thread, where the last list is
 * empty. When a host is added, add replays events already recorded in calledEvents: it posts each
 * matching activity call to the main thread, except SAVE_CLICKED, which is called directly. Layer
 * list settings for onEnterGround come from getStateModel when the call runs.
 */
package ly.img.android.pesdk.ui.activity;

import ly.img.android.events.$EventCall_EditorSaveState_EXPORT_START_IN_BACKGROUND;
import ly.img.android.events.$EventCall_EditorShowState_IMAGE_RECT;
import ly.img.android.events.$EventCall_LoadState_IS_READY;
import ly.img.android.events.$EventCall_LoadState_SOURCE_IS_BROKEN;
import ly.img.android.events.$EventCall_LoadState_SOURCE_IS_UNSUPPORTED;
import ly.img.android.events.$EventCall_UiStateMenu_ACCEPT_CLICKED;
import ly.img.android.events.$EventCall_UiStateMenu_CANCEL_CLICKED;
import ly.img.android.events.$EventCall_UiStateMenu_CLOSE_CLICKED;
import ly.img.android.events.$EventCall_UiStateMenu_ENTER_GROUND;
import ly.img.android.events.$EventCall_UiStateMenu_LEAVE_TOOL;
import ly.img.android.events.$EventCall_UiStateMenu_SAVE_CLICKED;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.utils.ThreadUtils;

import events.EventSubscriber;

/**
 * Ten events use MainThread handler interfaces; SAVE_CLICKED alone uses Synchrony, matching its
 * separate name array.
 */
@Deprecated
public class MainThreadEventHandler extends EventSubscriber
    implements   $EventCall_UiStateMenu_ACCEPT_CLICKED.MainThread<EditorActivity>,
                    $EventCall_LoadState_SOURCE_IS_UNSUPPORTED.MainThread<EditorActivity>,
                    $EventCall_LoadState_SOURCE_IS_BROKEN.MainThread<EditorActivity>,
                    $EventCall_UiStateMenu_ENTER_GROUND.MainThread<EditorActivity>,
                    $EventCall_LoadState_IS_READY.MainThread<EditorActivity>,
                    $EventCall_EditorSaveState_EXPORT_START_IN_BACKGROUND.MainThread<EditorActivity>,
                    $EventCall_UiStateMenu_CLOSE_CLICKED.MainThread<EditorActivity>,
                    $EventCall_EditorShowState_IMAGE_RECT.MainThread<EditorActivity>,
                    $EventCall_UiStateMenu_LEAVE_TOOL.MainThread<EditorActivity>,
                    $EventCall_UiStateMenu_SAVE_CLICKED.Synchrony<EditorActivity>,
                    $EventCall_UiStateMenu_CANCEL_CLICKED.MainThread<EditorActivity> {

    /**
     * Returned by getWorkerThreadEventNames, so no event is handled on a worker thread.
     */
    private static final String[] noEvents = new String[0];
    /**
     * These strings match the MainThread interfaces above, and add looks up the same strings in
     * calledEvents.
     */
    private static final String[] mainThreadEvents = new String[]{
            "UiStateMenu.ACCEPT_CLICKED",
            "LoadState.SOURCE_IS_UNSUPPORTED",
            "LoadState.SOURCE_IS_BROKEN",
            "UiStateMenu.ENTER_GROUND",
            "LoadState.IS_READY",
            "EditorSaveState.EXPORT_START_IN_BACKGROUND",
            "UiStateMenu.CLOSE_CLICKED",
            "EditorShowState.IMAGE_RECT",
            "UiStateMenu.LEAVE_TOOL",
            "UiStateMenu.CANCEL_CLICKED",
    };

    private static final String[] saveClickedEvents = new String[]{
            "UiStateMenu.SAVE_CLICKED",
    };

    @Override
    public synchronized void add(Object host) {
        // A host that is not an EditorActivity throws ClassCastException here, before anything is
        // registered.
        final EditorActivity activity = (EditorActivity) host;
        // Registering first means the checks below see calledEvents as it stands after super.add.
        super.add(activity);

        // Either source error event leads to one onSourceError call, not two.
        if (calledEvents.contains("LoadState.SOURCE_IS_BROKEN") || calledEvents.contains("LoadState.SOURCE_IS_UNSUPPORTED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
                @Override
                public void run() {
                    activity.onSourceError();
                }
            });
        }

        if (calledEvents.contains("LoadState.IS_READY")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
                @Override
                public void run() {
                    activity.onImageReady();
                }
            });
        }

        // Both events lead to refreshImageRect, posted once even when both were recorded.
        if (calledEvents.contains("EditorShowState.IMAGE_RECT") || calledEvents.contains("UiStateMenu.LEAVE_TOOL")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
                @Override
                public void run() {
                    activity.refreshImageRect();
                }
            });
        }

        if (calledEvents.contains("UiStateMenu.ENTER_GROUND")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
                @Override
                public void run() {
                    // The layer settings are fetched inside the task, so they are read when the
                    // task runs, not when add is called.
                    activity.onEnterGround(getStateModel(LayerListSettings.class));
                }
            });
        }

        if (calledEvents.contains("UiStateMenu.ACCEPT_CLICKED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
                @Override
                public void run() {
                    activity.onAcceptClicked();
                }
            });
        }

        if (calledEvents.contains("UiStateMenu.CANCEL_CLICKED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
                @Override
                public void run() {
                    activity.onCancelClicked();
                }
            });
        }

        if (calledEvents.contains("UiStateMenu.CLOSE_CLICKED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
                @Override
                public void run() {
                    activity.onCloseClicked();
                }
            });
        }

        if (calledEvents.contains("EditorSaveState.EXPORT_START_IN_BACKGROUND")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
                @Override
                public void run() {
                    activity.onExportStartInBackground();
                }
            });
        }

        if (calledEvents.contains("UiStateMenu.SAVE_CLICKED")) {
            // Synchrony event: called directly on the current thread.
            activity.onSaveClicked();
        }
    }

    @Override
    public String[] getWorkerThreadEventNames() {
        return noEvents;
    }

    /**
     * The broken and unsupported handlers share onSourceError, and the image-rect and leave-tool
     * handlers share refreshImageRect, matching the grouped checks in add.
     */
    @Override
    public void handleExportStartInBackground(EditorActivity host, boolean debounce) {
        host.onExportStartInBackground();
    }

    @Override
    public void onEditorShowStateImageRect(EditorActivity host, boolean debounce) {
        host.refreshImageRect();
    }

    @Override
    public void handleLoadReady(EditorActivity host, boolean debounce) {
        host.onImageReady();
    }

    @Override
    public void handleSourceUnsupported(EditorActivity host, boolean debounce) {
        host.onSourceError();
    }

    @Override
    public void handleSourceBroken(EditorActivity host, boolean debounce) {
        host.onSourceError();
    }

    @Override
    public void handleAcceptClicked(EditorActivity host, boolean debounce) {
        host.onAcceptClicked();
    }

    @Override
    public void handleCancelClicked(EditorActivity host, boolean debounce) {
        host.onCancelClicked();
    }

    @Override
    public void handleCloseClicked(EditorActivity host, boolean debounce) {
        host.onCloseClicked();
    }

    @Override
    public void handleEnterGround(EditorActivity host, boolean debounce) {
        host.onEnterGround(getStateModel(LayerListSettings.class));
    }

    /**
     * Lists the same ten events as the MainThread interfaces on this class.
     */
    @Override
    public String[] getUiEventNames() {
        return mainThreadEvents;
    }

    @Override
    public void handleLeaveTool(EditorActivity host, boolean debounce) {
        host.refreshImageRect();
    }

    /**
     * Holds only SAVE_CLICKED, whose handler runs on the calling thread under its Synchrony
     * interface.
     */
    @Override
    public String[] getSynchronyEventNames() {
        return saveClickedEvents;
    }

    @Override
    public void handleSaveClicked(EditorActivity host, boolean debounce) {
        host.onSaveClicked();
    }
}

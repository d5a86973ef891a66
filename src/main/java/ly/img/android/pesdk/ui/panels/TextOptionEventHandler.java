/*
 * Forwards editor events to a TextOptionToolPanel, turning each callback into one or two panel
 * calls and passing HistoryState or UiStateMenu from getStateModel where needed. Event names are
 * grouped as synchronous, main-thread and an empty worker-thread set, each returned by its own
 * getter. When a panel is registered, add replays handlers for events already in calledEvents, so
 * a late panel catches up. Touch end and tool stack changes are deferred through separate
 * DelayedCallback instances scheduled with 30, and their listeners read UiStateMenu only when they
 * fire.
 */
package ly.img.android.pesdk.ui.panels;

import events.EventSubscriber;
import ly.img.android.events.$EventCall_EditorShowState_LAYER_DOUBLE_TAPPED;
import ly.img.android.events.$EventCall_EditorShowState_LAYER_TOUCH_END;
import ly.img.android.events.$EventCall_HistoryState_HISTORY_CREATED;
import ly.img.android.events.$EventCall_HistoryState_REDO;
import ly.img.android.events.$EventCall_HistoryState_UNDO;
import ly.img.android.events.$EventCall_LayerListSettings_LAYER_LIST;
import ly.img.android.events.$EventCall_LayerListSettings_SELECTED_LAYER;
import ly.img.android.events.$EventCall_TextLayerSettings_CONFIG;
import ly.img.android.events.$EventCall_UiStateMenu_TOOL_STACK_CHANGED;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.DelayedCallback;
import ly.img.android.pesdk.utils.ThreadUtils;

@Deprecated
public class TextOptionEventHandler extends EventSubscriber
        implements $EventCall_TextLayerSettings_CONFIG.Synchrony<TextOptionToolPanel>,
                   $EventCall_HistoryState_UNDO.MainThread<TextOptionToolPanel>,
                   $EventCall_HistoryState_REDO.MainThread<TextOptionToolPanel>,
                   $EventCall_HistoryState_HISTORY_CREATED.MainThread<TextOptionToolPanel>,
                   $EventCall_EditorShowState_LAYER_DOUBLE_TAPPED.MainThread<TextOptionToolPanel>,
                   $EventCall_LayerListSettings_SELECTED_LAYER.MainThread<TextOptionToolPanel>,
                   $EventCall_EditorShowState_LAYER_TOUCH_END.Synchrony<TextOptionToolPanel>,
                   $EventCall_UiStateMenu_TOOL_STACK_CHANGED.MainThread<TextOptionToolPanel>,
                   $EventCall_LayerListSettings_LAYER_LIST.MainThread<TextOptionToolPanel> {
    /**
     * Synchronous events: the text config changing and a layer touch ending. add checks these
     * exact strings against calledEvents, so any rename here must be repeated there.
     */
    private static final String[] synchronyEventNames = new String[]{
            "TextLayerSettings.CONFIG",
            "EditorShowState.LAYER_TOUCH_END"
    };
    /**
     * Main-thread events, split by blank lines into history, tap, selection and tool events, and
     * the layer list.
     */
    private static final String[] mainThreadEventNames = new String[]{
            "HistoryState.UNDO",
            "HistoryState.REDO",
            "HistoryState.HISTORY_CREATED",

            "EditorShowState.LAYER_DOUBLE_TAPPED",
            "LayerListSettings.SELECTED_LAYER",
            "UiStateMenu.TOOL_STACK_CHANGED",

            "LayerListSettings.LAYER_LIST"
    };
    /**
     * Empty worker-thread group, returned so that no event is routed off the main and synchronous
     * paths.
     */
    private static final String[] noEventNames = new String[]{};

    /**
     * Fetches UiStateMenu inside onDispatch, so the panel gets the menu state current when the
     * delayed call runs; the panel arrives as delayedCallFor from schedule.
     */
    private DelayedCallback<TextOptionToolPanel> touchEndDispatcher = new DelayedCallback<TextOptionToolPanel>()
            .setListener(new DelayedCallback.CallbackListener<TextOptionToolPanel>() {
                @Override
                public void onDispatch(TextOptionToolPanel delayedCallFor) {
                    delayedCallFor.handleLayerTouchEnd(getStateModel(UiStateMenu.class));
                }
            });

    /**
     * Separate callback for tool stack changes, so its scheduling does not share state with
     * touch-end calls.
     */
    private DelayedCallback<TextOptionToolPanel> toolStackDispatcher = new DelayedCallback<TextOptionToolPanel>()
            .setListener(new DelayedCallback.CallbackListener<TextOptionToolPanel>() {
                @Override
                public void onDispatch(TextOptionToolPanel delayedCallFor) {
                    delayedCallFor.handleToolStackChanged(getStateModel(UiStateMenu.class));
                }
            });

    // Brings a newly registered panel up to date with the events it listens to.
    @Override
    public synchronized void add(Object object) {
        // The cast throws ClassCastException for other types. super.add registers the panel before
        // any replay touches it.
        final TextOptionToolPanel panel = (TextOptionToolPanel) object;
        super.add(panel);
        // Scheduled straight from the calling thread, with no main-thread post.
        if (calledEvents.contains("EditorShowState.LAYER_TOUCH_END"))
            touchEndDispatcher.schedule(30, panel);

        // Runs synchronously on the caller, like the CONFIG callback.
        if (calledEvents.contains("TextLayerSettings.CONFIG"))
            panel.handleConfigChanged();

        // Any of the three history events collapses into one handleHistoryChanged call on the main
        // thread.
        if (calledEvents.contains("HistoryState.UNDO") || calledEvents.contains("HistoryState.REDO")
                || calledEvents.contains("HistoryState.HISTORY_CREATED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
                @Override
                public void run() {
                    panel.handleHistoryChanged(getStateModel(HistoryState.class));

                }
            });
        }

        // This replay calls only handleLayerListChanged, even when SELECTED_LAYER is among the
        // called events. onSelectedLayerChanged also calls refresh first.
        if (calledEvents.contains("LayerListSettings.LAYER_LIST") || calledEvents.contains("LayerListSettings.SELECTED_LAYER")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
                @Override
                public void run() {
                    panel.handleLayerListChanged();
                }
            });
        }

        // The delayed tool-stack call is scheduled from the main thread, not from the thread
        // calling add.
        if (calledEvents.contains("UiStateMenu.TOOL_STACK_CHANGED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
                @Override
                public void run() {
                    toolStackDispatcher.schedule(30, panel);
                }
            });
        }
    }

    @Override
    public String[] getWorkerThreadEventNames() {
        return noEventNames;
    }

    @Override
    public void onLayerDoubleTapped(TextOptionToolPanel textOptionToolPanel, boolean vibrate) {
        // Here and in every callback below, the vibrate flag plays no part.
        textOptionToolPanel.handleLayerDoubleTapped();
    }

    @Override
    public void onLayerTouchEnd(TextOptionToolPanel textOptionToolPanel, boolean vibrate) {
        // Even though touch end is a synchronous event, the panel update runs later through
        // touchEndDispatcher.
        touchEndDispatcher.schedule(30, textOptionToolPanel);
    }

    @Override
    public void onUndoHistory(TextOptionToolPanel textOptionToolPanel, boolean vibrate) {
        // Undo, redo and history creation share handleHistoryChanged with the current
        // HistoryState, so the panel cannot tell which one occurred.
        textOptionToolPanel.handleHistoryChanged(getStateModel(HistoryState.class));
    }

    @Override
    public void onRedoHistory(TextOptionToolPanel textOptionToolPanel, boolean vibrate) {
        textOptionToolPanel.handleHistoryChanged(getStateModel(HistoryState.class));
    }

    @Override
    public void onHistoryCreated(TextOptionToolPanel textOptionToolPanel, boolean vibrate) {
        textOptionToolPanel.handleHistoryChanged(getStateModel(HistoryState.class));
    }

    @Override
    public void onLayerListChanged(TextOptionToolPanel textOptionToolPanel, boolean vibrate) {
        textOptionToolPanel.handleLayerListChanged();
    }

    @Override
    public void onSelectedLayerChanged(TextOptionToolPanel textOptionToolPanel, boolean vibrate) {
        // refresh runs before handleLayerListChanged, so the list handling happens after the panel
        // has refreshed for the new selection.
        textOptionToolPanel.refresh();
        textOptionToolPanel.handleLayerListChanged();
    }

    @Override
    public void onTextConfigChanged(TextOptionToolPanel textOptionToolPanel, boolean vibrate) {
        // The same method add calls when CONFIG already fired before registration.
        textOptionToolPanel.handleConfigChanged();
    }

    /**
     * Schedules on every tool stack change, whatever the vibrate flag.
     */
    @Override
    public void onToolStackChanged(TextOptionToolPanel textOptionToolPanel, boolean vibrate) {
        toolStackDispatcher.schedule(30, textOptionToolPanel);
    }

    @Override
    public String[] getUiEventNames() {
        // Each name here matches an interface declared with .MainThread in the implements list.
        return mainThreadEventNames;
    }

    @Override
    public String[] getSynchronyEventNames() {
        // These names match the two .Synchrony interfaces: text config and layer touch end.
        return synchronyEventNames;
    }
}

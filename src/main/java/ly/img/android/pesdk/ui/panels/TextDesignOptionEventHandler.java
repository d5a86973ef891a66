/*
 * Forwards editor events to a TextDesignOptionToolPanel, mapping each event callback to one panel
 * method and passing HistoryState or UiStateMenu from getStateModel where the panel needs it.
 * Event names fall into three groups, returned by the three getters: a synchronous group, a
 * main-thread group and an empty worker-thread group. When a panel is registered, add replays the
 * handler for any event already in calledEvents, so a panel added late still starts in step. Layer
 * touch end and tool stack changes are never handled inline. Both go through a DelayedCallback
 * scheduled with 30, whose listener reads UiStateMenu only when it fires.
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
import ly.img.android.events.$EventCall_TextDesignLayerSettings_CONFIG;
import ly.img.android.events.$EventCall_UiStateMenu_TOOL_STACK_CHANGED;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.DelayedCallback;
import ly.img.android.pesdk.utils.ThreadUtils;

@Deprecated
public class TextDesignOptionEventHandler extends EventSubscriber implements
        $EventCall_HistoryState_UNDO.MainThread<TextDesignOptionToolPanel>,
        $EventCall_HistoryState_REDO.MainThread<TextDesignOptionToolPanel>,
        $EventCall_HistoryState_HISTORY_CREATED.MainThread<TextDesignOptionToolPanel>,
        $EventCall_TextDesignLayerSettings_CONFIG.Synchrony<TextDesignOptionToolPanel>,
        $EventCall_EditorShowState_LAYER_DOUBLE_TAPPED.MainThread<TextDesignOptionToolPanel>,
        $EventCall_LayerListSettings_SELECTED_LAYER.MainThread<TextDesignOptionToolPanel>,
        $EventCall_EditorShowState_LAYER_TOUCH_END.Synchrony<TextDesignOptionToolPanel>,
        $EventCall_UiStateMenu_TOOL_STACK_CHANGED.MainThread<TextDesignOptionToolPanel>,
        $EventCall_LayerListSettings_LAYER_LIST.MainThread<TextDesignOptionToolPanel>
{
    /**
     * Events delivered synchronously: the design config changing and a layer touch ending. add
     * looks these strings up in calledEvents, so a name changed here must also be changed in add's
     * checks.
     */
    private static final String[] synchronyEventNames = new String[]{
            "TextDesignLayerSettings.CONFIG",
            "EditorShowState.LAYER_TOUCH_END"
    };
    /**
     * Main-thread events; the blank lines only group the history events, the tap, selection and
     * tool events, and the layer-list event.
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
     * Shared empty array returned as the worker-thread group, because no event here is handled off
     * the main and synchronous paths.
     */
    private static final String[] noEventNames = new String[]{};

    /**
     * Defers touch-end handling. The panel given to schedule arrives in onDispatch as
     * delayedCallFor, and UiStateMenu is fetched at dispatch time, so the panel sees the menu
     * state as it is when the callback runs rather than when the touch ended.
     */
    private DelayedCallback<TextDesignOptionToolPanel> touchEndDispatcher = new DelayedCallback<TextDesignOptionToolPanel>()
            .setListener(new DelayedCallback.CallbackListener<TextDesignOptionToolPanel>()
            {
                @Override
                public void onDispatch(TextDesignOptionToolPanel delayedCallFor)
                {
                    delayedCallFor.handleLayerTouchEnd(getStateModel(UiStateMenu.class));
                }
            });

    /**
     * Same deferral for tool stack changes, kept in its own DelayedCallback so that tool-stack and
     * touch-end calls are scheduled independently of each other.
     */
    private DelayedCallback<TextDesignOptionToolPanel> toolStackDispatcher = new DelayedCallback<TextDesignOptionToolPanel>()
            .setListener(new DelayedCallback.CallbackListener<TextDesignOptionToolPanel>()
            {
                @Override
                public void onDispatch(TextDesignOptionToolPanel delayedCallFor)
                {
                    delayedCallFor.handleToolStackChanged(getStateModel(UiStateMenu.class));
                }
            });

    // Brings a newly registered panel up to date with the events it listens to.
    @Override
    public synchronized void add(Object object)
    {
        // The cast throws ClassCastException for anything other than a TextDesignOptionToolPanel.
        // super.add runs first, so the panel is registered before any replay below reaches it.
        final TextDesignOptionToolPanel panel = (TextDesignOptionToolPanel) object;
        super.add(panel);
        // Each check below replays one handler for an event already in calledEvents; events not
        // yet in it are left to the regular callbacks.
        if (calledEvents.contains("EditorShowState.LAYER_TOUCH_END"))
        {
            touchEndDispatcher.schedule(30, panel);
        }
        // Runs directly on the calling thread, in line with CONFIG being a synchronous event.
        if (calledEvents.contains("TextDesignLayerSettings.CONFIG"))
        {
            panel.setSelection();
        }

        // Any of the three history events leads to a single handleHistoryChanged call. It is
        // posted to the main thread because these are main-thread events and add may run on
        // another thread.
        if (calledEvents.contains("HistoryState.UNDO") || calledEvents.contains("HistoryState.REDO")
                || calledEvents.contains("HistoryState.HISTORY_CREATED"))
        {
            ThreadUtils.runOnMainThread(new ThreadUtils.Task()
            {
                @Override
                public void run()
                {
                    panel.handleHistoryChanged(getStateModel(HistoryState.class));

                }
            });
        }

        // Either layer-list event produces one handleLayerListChanged call, posted to the main
        // thread.
        if (calledEvents.contains("LayerListSettings.LAYER_LIST") || calledEvents.contains("LayerListSettings.SELECTED_LAYER"))
        {
            ThreadUtils.runOnMainThread(new ThreadUtils.Task()
            {
                @Override
                public void run()
                {
                    panel.handleLayerListChanged();
                }
            });
        }

        // Here the schedule call itself is posted to the main thread, unlike the touch-end replay
        // above, which schedules straight from the caller's thread.
        if (calledEvents.contains("UiStateMenu.TOOL_STACK_CHANGED"))
        {
            ThreadUtils.runOnMainThread(new ThreadUtils.Task()
            {
                @Override
                public void run()
                {
                    toolStackDispatcher.schedule(30, panel);
                }
            });
        }
    }

    @Override
    public String[] getWorkerThreadEventNames()
    {
        return noEventNames;
    }

    @Override
    public void onLayerDoubleTapped(TextDesignOptionToolPanel textDesignOptionToolPanel, boolean vibrate)
    {
        // The vibrate flag is ignored here and in every other callback of this class.
        textDesignOptionToolPanel.handleLayerDoubleTapped();
    }

    @Override
    public void onLayerTouchEnd(TextDesignOptionToolPanel textDesignOptionToolPanel, boolean vibrate)
    {
        // Although touch end is a synchronous event, the panel is not updated on the raising
        // thread; the call waits for touchEndDispatcher.
        touchEndDispatcher.schedule(30, textDesignOptionToolPanel);
    }

    @Override
    public void onUndoHistory(TextDesignOptionToolPanel textDesignOptionToolPanel, boolean vibrate)
    {
        // Undo, redo and history creation all reuse handleHistoryChanged with the current
        // HistoryState, so the panel is never told which of the three happened.
        textDesignOptionToolPanel.handleHistoryChanged(getStateModel(HistoryState.class));
    }

    @Override
    public void onRedoHistory(TextDesignOptionToolPanel textDesignOptionToolPanel, boolean vibrate)
    {
        textDesignOptionToolPanel.handleHistoryChanged(getStateModel(HistoryState.class));
    }

    @Override
    public void onHistoryCreated(TextDesignOptionToolPanel textDesignOptionToolPanel, boolean vibrate)
    {
        textDesignOptionToolPanel.handleHistoryChanged(getStateModel(HistoryState.class));
    }

    @Override
    public void onLayerListChanged(TextDesignOptionToolPanel textDesignOptionToolPanel, boolean vibrate)
    {
        // Layer-list and selected-layer changes share this one handler.
        textDesignOptionToolPanel.handleLayerListChanged();
    }

    @Override
    public void onSelectedLayerChanged(TextDesignOptionToolPanel textDesignOptionToolPanel, boolean vibrate)
    {
        textDesignOptionToolPanel.handleLayerListChanged();
    }

    @Override
    public void onTextDesignConfigChanged(TextDesignOptionToolPanel textDesignOptionToolPanel, boolean vibrate)
    {
        // The same call add makes when CONFIG has already fired.
        textDesignOptionToolPanel.setSelection();
    }

    /**
     * Schedules on every tool stack change, whatever the vibrate flag, like TextOptionEventHandler.
     */
    @Override
    public void onToolStackChanged(TextDesignOptionToolPanel textDesignOptionToolPanel, boolean vibrate)
    {
        toolStackDispatcher.schedule(30, textDesignOptionToolPanel);
    }

    @Override
    public String[] getUiEventNames()
    {
        // Every name in this group belongs to an interface declared with .MainThread in the
        // implements list.
        return mainThreadEventNames;
    }

    @Override
    public String[] getSynchronyEventNames()
    {
        // These names match the two interfaces declared with .Synchrony in the implements list.
        return synchronyEventNames;
    }
}

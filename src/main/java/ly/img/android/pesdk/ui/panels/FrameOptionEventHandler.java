/*
 * Routes seven events to a FrameOptionToolPanel. A frame config change refreshes the panel at once
 * on the posting thread, and history and layer-list changes call the panel's handlers on the main
 * thread. Tool-stack changes go through a DelayedCallback with schedule(30, ...). add() registers
 * the panel, then replays the same panel calls for events already in calledEvents, so a panel
 * added late catches up. Redo and history creation also call handleHistoryStep, while undo calls
 * only handleHistoryChanged.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.events.$EventCall_FrameSettings_FRAME_CONFIG;
import ly.img.android.events.$EventCall_HistoryState_HISTORY_CREATED;
import ly.img.android.events.$EventCall_HistoryState_REDO;
import ly.img.android.events.$EventCall_HistoryState_UNDO;
import ly.img.android.events.$EventCall_LayerListSettings_LAYER_LIST;
import ly.img.android.events.$EventCall_LayerListSettings_SELECTED_LAYER;
import ly.img.android.events.$EventCall_UiStateMenu_TOOL_STACK_CHANGED;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.android.pesdk.utils.DelayedCallback;

/**
 * Binds FrameOptionToolPanel to seven events. FRAME_CONFIG is delivered synchronously and the
 * other six on the main thread. For every event name calledEvents already holds, add() reruns the matching
 * panel calls.
 */
@Deprecated
public class FrameOptionEventHandler extends events.EventSubscriber
    implements $EventCall_FrameSettings_FRAME_CONFIG.Synchrony<FrameOptionToolPanel>,
    $EventCall_HistoryState_UNDO.MainThread<FrameOptionToolPanel>,
    $EventCall_HistoryState_REDO.MainThread<FrameOptionToolPanel>,
    $EventCall_HistoryState_HISTORY_CREATED.MainThread<FrameOptionToolPanel>,
    $EventCall_LayerListSettings_SELECTED_LAYER.MainThread<FrameOptionToolPanel>,
    $EventCall_UiStateMenu_TOOL_STACK_CHANGED.MainThread<FrameOptionToolPanel>,
    $EventCall_LayerListSettings_LAYER_LIST.MainThread<FrameOptionToolPanel> {

  /**
   * The only event the panel handles on the caller's thread.
   */
  private static final String[] synchronyEventNames = {"FrameSettings.FRAME_CONFIG"};
  /**
   * These strings must match the MainThread interfaces and the names add() tests. getSynchronyEventNames()
   * returns synchronyEventNames, which holds the single Synchrony event.
   */
  private static final String[] mainThreadEventNames = {"HistoryState.UNDO", "HistoryState.REDO",
      "HistoryState.HISTORY_CREATED", "LayerListSettings.SELECTED_LAYER",
      "UiStateMenu.TOOL_STACK_CHANGED", "LayerListSettings.LAYER_LIST",};
  /**
   * A shared empty array for getWorkerThreadEventNames, so no event is handled on a worker thread.
   */
  private static final String[] noEventNames = new String[0];
  /**
   * The onToolStackChanged handler and the TOOL_STACK_CHANGED replay both reach handleToolStackChanged
   * through schedule(30, ...) on this field. Its callback hands it the getStateModel(UiStateMenu.class) value.
   */
  private DelayedCallback<FrameOptionToolPanel> toolStackDispatcher = new DelayedCallback<FrameOptionToolPanel>()
      .setListener(new DelayedCallback.CallbackListener<FrameOptionToolPanel>() {
        @Override
        public void onDispatch(FrameOptionToolPanel panelController) {
          // UiStateMenu is read when the callback fires, not when it was scheduled, so the panel
          // sees the menu state of that moment.
          panelController.handleToolStackChanged(getStateModel(UiStateMenu.class));
        }
      });

  @Override
  public synchronized void add(Object context) {
    // Any other type throws ClassCastException here, before super.add, so nothing gets registered.
    final FrameOptionToolPanel panel = (FrameOptionToolPanel) context;
    // The replays below run after registration, each one checking calledEvents for events that
    // fired before this panel was added.
    super.add(panel);

    // Any of the three history events leads to one posted handleHistoryChanged; unlike the live
    // redo and history-created handlers, this replay does not call handleHistoryStep.
    if (calledEvents.contains("HistoryState.UNDO") || calledEvents.contains("HistoryState.REDO")
        || calledEvents.contains("HistoryState.HISTORY_CREATED")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
        @Override
        public void run() {
          panel.handleHistoryChanged(getStateModel(HistoryState.class));
        }
      });
    }

    // Either layer-list event leads to one posted handleLayerListChanged.
    if (calledEvents.contains("LayerListSettings.LAYER_LIST") || calledEvents.contains("LayerListSettings.SELECTED_LAYER")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
        @Override
        public void run() {
          panel.handleLayerListChanged();
        }
      });
    }

    // FRAME_CONFIG is synchronous, so refresh runs on the calling thread and is not posted.
    if (calledEvents.contains("FrameSettings.FRAME_CONFIG")) {
      panel.refresh();
    }

    // The replay posts to the main thread and from there takes the same schedule(30, ...) path as
    // the live handler.
    if (calledEvents.contains("UiStateMenu.TOOL_STACK_CHANGED")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
        @Override
        public void run() {
          FrameOptionEventHandler.this.toolStackDispatcher.schedule(30, panel);
        }
      });
    }

  }

  @Override
  public String[] getWorkerThreadEventNames() {
    return noEventNames;
  }

  @Override
  public void onFrameConfig(FrameOptionToolPanel object, boolean sticky) {
    object.refresh();
  }

  @Override
  public String[] getSynchronyEventNames() {
    return synchronyEventNames;
  }

  @Override
  public void onUndoHistory(FrameOptionToolPanel object, boolean sticky) {
    // Undo reports the new history state but makes no handleHistoryStep call.
    object.handleHistoryChanged(getStateModel(HistoryState.class));
  }

  @Override
  public void onRedoHistory(FrameOptionToolPanel object, boolean sticky) {
    // Redo and history creation call both handlers, and each of them calls refresh, so the panel
    // refreshes twice per event.
    object.handleHistoryChanged(getStateModel(HistoryState.class));
    object.handleHistoryStep();
  }

  @Override
  public void onHistoryCreated(FrameOptionToolPanel object, boolean sticky) {
    object.handleHistoryChanged(getStateModel(HistoryState.class));
    object.handleHistoryStep();
  }

  @Override
  public void onLayerListChanged(FrameOptionToolPanel object, boolean sticky) {
    // LAYER_LIST and SELECTED_LAYER share this one panel method.
    object.handleLayerListChanged();
  }

  @Override
  public void onSelectedLayerChanged(FrameOptionToolPanel object, boolean sticky) {
    object.handleLayerListChanged();
  }

  @Override
  public void onToolStackChanged(FrameOptionToolPanel object, boolean sticky) {
    // The panel is not handled at once; the callback runs later and reads UiStateMenu then.
    toolStackDispatcher.schedule(30, object);
  }

  @Override
  public String[] getUiEventNames() {
    // These six names register the MainThread handlers; each string must match an interface listed
    // on the class.
    return mainThreadEventNames;
  }
}

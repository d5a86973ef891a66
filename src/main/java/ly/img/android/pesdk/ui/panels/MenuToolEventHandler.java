/*
 * Routes ten events to a MenuToolPanel, all on the main thread. Background-removal support shows
 * or hides that option. Tool-stack changes reach onMenuStateChanged through a DelayedCallback with
 * schedule(30, ...), and the seven other events each call refreshItemStates. add() registers the
 * panel, then replays the calls for events already in calledEvents group by group, posting each
 * call to the main thread.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.events.$EventCall_BackgroundRemovalSettings_REMOVE_BACKGROUND;
import ly.img.android.events.$EventCall_BackgroundRemovalState_IS_SUPPORTED;
import ly.img.android.events.$EventCall_BackgroundRemovalState_IS_UNSUPPORTED;
import ly.img.android.events.$EventCall_HistoryState_HISTORY_CREATED;
import ly.img.android.events.$EventCall_HistoryState_REDO;
import ly.img.android.events.$EventCall_HistoryState_UNDO;
import ly.img.android.events.$EventCall_TrimSettings_MUTE_STATE;
import ly.img.android.events.$EventCall_UiStateMenu_TOOL_STACK_CHANGED;
import ly.img.android.events.$EventCall_VideoState_VIDEO_START;
import ly.img.android.events.$EventCall_VideoState_VIDEO_STOP;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.android.pesdk.utils.DelayedCallback;

/**
 * Binds MenuToolPanel to ten events, all on the main thread, so getSynchronyEventNames() returns an empty list. Seven
 * of the events end in refreshItemStates(). IS_SUPPORTED maps to suspend and IS_UNSUPPORTED maps to resume.
 */
@Deprecated
public class MenuToolEventHandler extends events.EventSubscriber
    implements $EventCall_BackgroundRemovalSettings_REMOVE_BACKGROUND.MainThread<MenuToolPanel>,
    $EventCall_HistoryState_UNDO.MainThread<MenuToolPanel>,
    $EventCall_HistoryState_REDO.MainThread<MenuToolPanel>,
    $EventCall_HistoryState_HISTORY_CREATED.MainThread<MenuToolPanel>,
    $EventCall_VideoState_VIDEO_START.MainThread<MenuToolPanel>,
    $EventCall_BackgroundRemovalState_IS_SUPPORTED.MainThread<MenuToolPanel>,
    $EventCall_TrimSettings_MUTE_STATE.MainThread<MenuToolPanel>,
    $EventCall_VideoState_VIDEO_STOP.MainThread<MenuToolPanel>,
    $EventCall_BackgroundRemovalState_IS_UNSUPPORTED.MainThread<MenuToolPanel>,
    $EventCall_UiStateMenu_TOOL_STACK_CHANGED.MainThread<MenuToolPanel> {

  /**
   * Empty, so no event is delivered synchronously.
   */
  private static final String[] synchronyEventNames = new String[0];
  private static final String[] mainThreadEventNames = {"BackgroundRemovalSettings.REMOVE_BACKGROUND",
      "HistoryState.UNDO", "HistoryState.REDO", "HistoryState.HISTORY_CREATED",
      "VideoState.VIDEO_START", "BackgroundRemovalState.IS_SUPPORTED", "TrimSettings.MUTE_STATE",
      "VideoState.VIDEO_STOP", "BackgroundRemovalState.IS_UNSUPPORTED",
      "UiStateMenu.TOOL_STACK_CHANGED"};
  /**
   * Also empty, so no event runs on a worker thread.
   */
  private static final String[] noEventNames = new String[0];
  /**
   * Its callback passes getStateModel(UiStateMenu.class) to onMenuStateChanged. Tool-stack changes go through schedule(30, ...) here
   * rather than calling onMenuStateChanged directly.
   */
  private DelayedCallback<MenuToolPanel> toolStackDispatcher = new DelayedCallback<MenuToolPanel>()
      .setListener(new DelayedCallback.CallbackListener<MenuToolPanel>() {
        @Override
        public void onDispatch(MenuToolPanel panelController) {
          // UiStateMenu is read when the callback fires, so the panel gets the menu state of that
          // moment, not of the moment it was scheduled.
          panelController.onMenuStateChanged(getStateModel(UiStateMenu.class));
        }
      });

  @Override
  public synchronized void add(Object context) {
    // Any other type throws ClassCastException before super.add, so nothing gets registered.
    final MenuToolPanel panel = (MenuToolPanel) context;
    // The replays below are posted after registration, and only for events found in calledEvents.
    super.add(panel);
    // If calledEvents holds both support states, both showBackgroundRemoval and hideBackgroundRemoval are posted, with the supported one first in
    // code order.
    if (calledEvents.contains("BackgroundRemovalState.IS_SUPPORTED")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
        @Override
        public void run() {
          // Posted rather than called directly, so the panel is touched on the main thread even
          // when add() runs on another thread.
          panel.showBackgroundRemoval();
        }
      });
    }
    if (calledEvents.contains("BackgroundRemovalState.IS_UNSUPPORTED")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
        @Override
        public void run() {
          panel.hideBackgroundRemoval();
        }
      });
    }

    // The tool-stack replay posts to the main thread and then takes the same schedule(30, ...)
    // path as the live handler.
    if (calledEvents.contains("UiStateMenu.TOOL_STACK_CHANGED")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
        @Override
        public void run() {
          MenuToolEventHandler.this.toolStackDispatcher.schedule(30, panel);
        }
      });
    }

    // These seven events share one refresh. refreshItemStates() is posted once, however many of them calledEvents holds.
    if (calledEvents.contains("HistoryState.UNDO") || calledEvents.contains("HistoryState.REDO")
        || calledEvents.contains("HistoryState.HISTORY_CREATED") || calledEvents.contains("TrimSettings.MUTE_STATE")
        || calledEvents.contains("VideoState.VIDEO_START") || calledEvents.contains("VideoState.VIDEO_STOP")
        || calledEvents.contains("BackgroundRemovalSettings.REMOVE_BACKGROUND")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
        @Override
        public void run() {
          panel.refreshItemStates();
        }
      });
    }
  }

  @Override
  public String[] getWorkerThreadEventNames() {
    return noEventNames;
  }

  @Override
  public void applyRemoveBackground(MenuToolPanel object, boolean sticky) {
    // Removing the background only changes the state of the menu items.
    object.refreshItemStates();
  }

  @Override
  public void applyIsSupported(MenuToolPanel object, boolean sticky) {
    // Live events map as the replay does: supported shows the option and unsupported hides it.
    object.showBackgroundRemoval();
  }

  @Override
  public void applyIsUnsupported(MenuToolPanel object, boolean sticky) {
    object.hideBackgroundRemoval();
  }

  @Override
  public void onUndoHistory(MenuToolPanel object, boolean sticky) {
    // Undo, redo, history creation, video start and stop, mute changes and background removal all
    // end in this same refresh of item states.
    object.refreshItemStates();
  }

  @Override
  public void onRedoHistory(MenuToolPanel object, boolean sticky) {
    object.refreshItemStates();
  }

  @Override
  public void onHistoryCreated(MenuToolPanel object, boolean sticky) {
    object.refreshItemStates();
  }

  @Override
  public void onVideoStart(MenuToolPanel object, boolean sticky) {
    object.refreshItemStates();
  }

  @Override
  public void onToolStackChanged(MenuToolPanel object, boolean sticky) {
    // The panel is not called at once; the DelayedCallback runs onMenuStateChanged later.
    toolStackDispatcher.schedule(30, object);
  }

  @Override
  public void onMuteStateChanged(MenuToolPanel object, boolean sticky) {
    object.refreshItemStates();
  }

  @Override
  public String[] getUiEventNames() {
    // These ten names register the handlers above for main-thread delivery; each string must match
    // an interface listed on the class.
    return mainThreadEventNames;
  }

  @Override
  public void onVideoStop(MenuToolPanel object, boolean sticky) {
    object.refreshItemStates();
  }

  @Override
  public String[] getSynchronyEventNames() {
    return synchronyEventNames;
  }
}

/*
 * Routes sticker, layer, history and tool-stack events to a StickerOptionToolPanel by calling the
 * panel's matching handler. Where a handler needs state, it reads HistoryState or UiStateMenu
 * through getStateModel. Tool-stack changes, layer touch-end and reselection do not call the panel
 * directly. They schedule one of two DelayedCallback fields with 30, and the field's listener
 * calls back into the panel. add() hands the panel to super.add, then, for each event name already
 * in calledEvents, posts or schedules the matching handler so a late panel is brought up to date.
 * Events that share a panel method are grouped into one replay.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.events.$EventCall_EditorShowState_LAYER_TOUCH_END;
import ly.img.android.events.$EventCall_HistoryState_HISTORY_CREATED;
import ly.img.android.events.$EventCall_HistoryState_REDO;
import ly.img.android.events.$EventCall_HistoryState_UNDO;
import ly.img.android.events.$EventCall_ImageStickerLayerSettings_BG_REMOVAL_SUPPORTED;
import ly.img.android.events.$EventCall_ImageStickerLayerSettings_BG_REMOVAL_UNSUPPORTED;
import ly.img.android.events.$EventCall_ImageStickerLayerSettings_COLORIZE_COLOR;
import ly.img.android.events.$EventCall_ImageStickerLayerSettings_CONFIG;
import ly.img.android.events.$EventCall_ImageStickerLayerSettings_REMOVE_BACKGROUND;
import ly.img.android.events.$EventCall_ImageStickerLayerSettings_SOLID_COLOR;
import ly.img.android.events.$EventCall_LayerListSettings_LAYER_LIST;
import ly.img.android.events.$EventCall_LayerListSettings_RESELECTED_LAYER;
import ly.img.android.events.$EventCall_LayerListSettings_SELECTED_LAYER;
import ly.img.android.events.$EventCall_UiStateMenu_TOOL_STACK_CHANGED;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.android.pesdk.utils.DelayedCallback;

/**
 * Binds StickerOptionToolPanel to fourteen events. RESELECTED_LAYER and LAYER_TOUCH_END are
 * Synchrony and are listed in synchronyEventNames, which getSynchronyEventNames() returns. The other twelve
 * arrive on the main thread and are listed in mainThreadEventNames, which getUiEventNames() returns.
 */
@Deprecated
public class StickerOptionEventHandler extends events.EventSubscriber implements
    $EventCall_ImageStickerLayerSettings_BG_REMOVAL_UNSUPPORTED.MainThread<StickerOptionToolPanel>,
    $EventCall_LayerListSettings_RESELECTED_LAYER.Synchrony<StickerOptionToolPanel>,
    $EventCall_EditorShowState_LAYER_TOUCH_END.Synchrony<StickerOptionToolPanel>,
    $EventCall_ImageStickerLayerSettings_CONFIG.MainThread<StickerOptionToolPanel>,
    $EventCall_ImageStickerLayerSettings_BG_REMOVAL_SUPPORTED.MainThread<StickerOptionToolPanel>,
    $EventCall_ImageStickerLayerSettings_REMOVE_BACKGROUND.MainThread<StickerOptionToolPanel>,
    $EventCall_UiStateMenu_TOOL_STACK_CHANGED.MainThread<StickerOptionToolPanel>,
    $EventCall_LayerListSettings_LAYER_LIST.MainThread<StickerOptionToolPanel>,
    $EventCall_ImageStickerLayerSettings_COLORIZE_COLOR.MainThread<StickerOptionToolPanel>,
    $EventCall_HistoryState_UNDO.MainThread<StickerOptionToolPanel>,
    $EventCall_HistoryState_REDO.MainThread<StickerOptionToolPanel>,
    $EventCall_HistoryState_HISTORY_CREATED.MainThread<StickerOptionToolPanel>,
    $EventCall_LayerListSettings_SELECTED_LAYER.MainThread<StickerOptionToolPanel>,
    $EventCall_ImageStickerLayerSettings_SOLID_COLOR.MainThread<StickerOptionToolPanel> {

  /**
   * These two strings must match the names add() checks for its direct, unposted
   * touchEndDispatcher call.
   */
  private static final String[] synchronyEventNames = {"LayerListSettings.RESELECTED_LAYER",
      "EditorShowState.LAYER_TOUCH_END"};
  /**
   * Each string must equal the one add() looks up in calledEvents, because the replay matches by
   * text. The trailing comma inside the initializer is legal Java and adds no element.
   */
  private static final String[] mainThreadEventNames = {"ImageStickerLayerSettings.BG_REMOVAL_UNSUPPORTED",
      "ImageStickerLayerSettings.CONFIG", "ImageStickerLayerSettings.BG_REMOVAL_SUPPORTED",
      "ImageStickerLayerSettings.REMOVE_BACKGROUND", "UiStateMenu.TOOL_STACK_CHANGED",
      "LayerListSettings.LAYER_LIST", "ImageStickerLayerSettings.COLORIZE_COLOR",
      "HistoryState.UNDO", "HistoryState.REDO", "HistoryState.HISTORY_CREATED",
      "LayerListSettings.SELECTED_LAYER", "ImageStickerLayerSettings.SOLID_COLOR",};
  private static final String[] noEventNames = new String[0];
  /**
   * This field is reached from onToolStackChanged and from the TOOL_STACK_CHANGED replay. Its callback gives
   * handleToolStackChanged the getStateModel(UiStateMenu.class) value.
   */
  private DelayedCallback<StickerOptionToolPanel> toolStackDispatcher = new DelayedCallback<StickerOptionToolPanel>()
      .setListener(new DelayedCallback.CallbackListener<StickerOptionToolPanel>() {
        @Override
        public void onDispatch(StickerOptionToolPanel panelController) {
          // getStateModel is read when the listener fires, not when schedule is called, so the
          // panel sees UiStateMenu as it is at dispatch time.
          panelController.handleToolStackChanged(getStateModel(UiStateMenu.class));
        }
      });
  /**
   * This field is kept apart from toolStackDispatcher. It is reached from onLayerTouchEnd, from onLayerReselected and from
   * the two synchronous events in add(), and its callback calls handleLayerTouchEnd instead of handleToolStackChanged.
   */
  private DelayedCallback<StickerOptionToolPanel> touchEndDispatcher = new DelayedCallback<StickerOptionToolPanel>()
      .setListener(new DelayedCallback.CallbackListener<StickerOptionToolPanel>() {
        @Override
        public void onDispatch(StickerOptionToolPanel panelController) {
          // The handler is given UiStateMenu, not the layer or editor state whose events trigger
          // this callback.
          panelController.handleLayerTouchEnd(getStateModel(UiStateMenu.class));
        }
      });

  @Override
  public void onSelectedLayerChanged(StickerOptionToolPanel object, boolean sticky) {
    // A selected-layer change and a layer-list change both end in refreshOptions, the same call
    // add() posts for either name.
    object.refreshOptions();
  }

  @Override
  public void onToolStackChanged(StickerOptionToolPanel object, boolean sticky) {
    // The panel is not called here. handleToolStackChanged runs later, from toolStackDispatcher's
    // listener.
    toolStackDispatcher.schedule(30, object);
  }

  @Override
  public String[] getWorkerThreadEventNames() {
    // noEventNames is empty, so no events of this handler are delivered on a worker thread.
    return noEventNames;
  }

  @Override
  public void onLayerTouchEnd(StickerOptionToolPanel object, boolean sticky) {
    // onLayerTouchEnd and onLayerReselected share touchEndDispatcher, so both reach
    // handleLayerTouchEnd only through its listener.
    touchEndDispatcher.schedule(30, object);
  }

  @Override
  public String[] getSynchronyEventNames() {
    return synchronyEventNames;
  }

  @Override
  public void onUndoHistory(StickerOptionToolPanel object, boolean sticky) {
    // HistoryState is fetched through getStateModel on each call rather than kept in a field.
    object.handleHistoryChanged(getStateModel(HistoryState.class));
  }

  /**
   * onRedoHistory and onHistoryCreated call handleHistoryStep after handleHistoryChanged. onUndoHistory
   * calls only handleHistoryChanged.
   */
  @Override
  public void onRedoHistory(StickerOptionToolPanel object, boolean sticky) {
    object.handleHistoryChanged(getStateModel(HistoryState.class));
    // handleHistoryStep is called second, after the panel has been given the HistoryState in the
    // line above.
    object.handleHistoryStep();
  }

  @Override
  public void onHistoryCreated(StickerOptionToolPanel object, boolean sticky) {
    object.handleHistoryChanged(getStateModel(HistoryState.class));
    object.handleHistoryStep();
  }

  @Override
  public void onBgRemovalUnsupported(StickerOptionToolPanel object, boolean sticky) {
    // The supported and unsupported events both land in this argument-free method, so the panel is
    // not told which of the two fired.
    object.handleBackgroundRemovalSupportChanged();
  }

  @Override
  public void onBgRemovalSupported(StickerOptionToolPanel object, boolean sticky) {
    object.handleBackgroundRemovalSupportChanged();
  }

  @Override
  public void onColorizeColor(StickerOptionToolPanel object, boolean sticky) {
    object.handleColorChanged();
  }

  @Override
  public void onImageStickerConfigChanged(StickerOptionToolPanel object, boolean sticky) {
    // No state model is passed. The panel gets only the notification.
    object.handleConfigChanged();
  }

  @Override
  public void onRemoveBackground(StickerOptionToolPanel object, boolean sticky) {
    object.handleRemoveBackgroundChanged();
  }

  @Override
  public void onLayerListChanged(StickerOptionToolPanel object, boolean sticky) {
    object.refreshOptions();
  }

  @Override
  public void onLayerReselected(StickerOptionToolPanel object, boolean sticky) {
    // A reselection is handled like the end of a touch, through the shared touchEndDispatcher
    // rather than a direct panel call.
    touchEndDispatcher.schedule(30, object);
  }

  @Override
  public synchronized void add(Object context) {
    // The cast throws ClassCastException for any object that is not a StickerOptionToolPanel.
    // panel is captured by every anonymous task below.
    final StickerOptionToolPanel panel = (StickerOptionToolPanel) context;
    // super.add runs before any replay check. Because the method is synchronized, two concurrent
    // add() calls cannot interleave their checks and posts.
    super.add(panel);
    // Both support states map to handleBackgroundRemovalSupportChanged, so it is posted once even when
    // calledEvents holds both.
    if (calledEvents.contains("ImageStickerLayerSettings.BG_REMOVAL_SUPPORTED")
        || calledEvents.contains("ImageStickerLayerSettings.BG_REMOVAL_UNSUPPORTED")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
        @Override
        public void run() {
          panel.handleBackgroundRemovalSupportChanged();
        }
      });
    }
    if (calledEvents.contains("ImageStickerLayerSettings.REMOVE_BACKGROUND")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
        @Override
        public void run() {
          panel.handleRemoveBackgroundChanged();
        }
      });
    }
    // All three history events post handleHistoryChanged. Only UNDO and REDO also post handleHistoryStep, in a
    // separate task further down.
    if (calledEvents.contains("HistoryState.UNDO") || calledEvents.contains("HistoryState.REDO")
        || calledEvents.contains("HistoryState.HISTORY_CREATED")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
        @Override
        public void run() {
          // getStateModel is evaluated inside the task when the main thread runs it, so a history
          // change between add() and that moment is reflected.
          panel.handleHistoryChanged(getStateModel(HistoryState.class));
        }
      });
    }
    // LAYER_LIST and SELECTED_LAYER both map to refreshOptions, so one post covers either or both
    // being recorded.
    if (calledEvents.contains("LayerListSettings.LAYER_LIST") || calledEvents.contains("LayerListSettings.SELECTED_LAYER")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
        @Override
        public void run() {
          panel.refreshOptions();
        }
      });
    }
    if (calledEvents.contains("UiStateMenu.TOOL_STACK_CHANGED")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
        @Override
        public void run() {
          // The posted task only schedules toolStackDispatcher, and handleToolStackChanged runs
          // later from its listener. StickerOptionEventHandler.this reaches the handler's field
          // from inside the anonymous Task.
          StickerOptionEventHandler.this.toolStackDispatcher.schedule(30, panel);
        }
      });
    }
    if (calledEvents.contains("HistoryState.REDO") || calledEvents.contains("HistoryState.UNDO")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
        @Override
        public void run() {
          panel.handleHistoryStep();
        }
      });
    }

    if (calledEvents.contains("ImageStickerLayerSettings.CONFIG")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
        @Override
        public void run() {
          // Replays onImageStickerConfigChanged's call with the same empty argument list.
          panel.handleConfigChanged();
        }
      });
    }
    // COLORIZE_COLOR and SOLID_COLOR both end in the panel's handleColorChanged, so one post covers either of
    // them.
    if (calledEvents.contains("ImageStickerLayerSettings.COLORIZE_COLOR")
        || calledEvents.contains("ImageStickerLayerSettings.SOLID_COLOR")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
        @Override
        public void run() {
          panel.handleColorChanged();
        }
      });
    }
    // These two events are synchronous, so the touchEndDispatcher call runs on the calling thread and is not
    // posted. It therefore runs before any of the main-thread tasks queued above.
    if (calledEvents.contains("EditorShowState.LAYER_TOUCH_END") || calledEvents.contains("LayerListSettings.RESELECTED_LAYER")) {
      // This is the same call onLayerTouchEnd and onLayerReselected make, so the replay reaches
      // handleLayerTouchEnd through the listener with UiStateMenu.
      touchEndDispatcher.schedule(30, panel);
    }
  }

  @Override
  public void onSolidColor(StickerOptionToolPanel object, boolean sticky) {
    // This uses the same method as onColorizeColor, so the panel is not told whether the solid or
    // the colorize colour changed.
    object.handleColorChanged();
  }

  @Override
  public String[] getUiEventNames() {
    // Returns the twelve main-thread names. Together with the two in synchronyEventNames, this
    // covers every event the class implements.
    return mainThreadEventNames;
  }
}

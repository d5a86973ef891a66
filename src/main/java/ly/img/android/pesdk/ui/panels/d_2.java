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
import ly.img.android.pesdk.utils.j0_2;

/**
 * Binds FrameOptionToolPanel to seven events. FRAME_CONFIG is delivered synchronously and the
 * other six on the main thread. For every event name c already holds, add() reruns the matching
 * panel calls.
 */
@Deprecated
public class d_2 extends xd.a_2
    implements $EventCall_FrameSettings_FRAME_CONFIG.Synchrony<FrameOptionToolPanel>,
    $EventCall_HistoryState_UNDO.MainThread<FrameOptionToolPanel>,
    $EventCall_HistoryState_REDO.MainThread<FrameOptionToolPanel>,
    $EventCall_HistoryState_HISTORY_CREATED.MainThread<FrameOptionToolPanel>,
    $EventCall_LayerListSettings_SELECTED_LAYER.MainThread<FrameOptionToolPanel>,
    $EventCall_UiStateMenu_TOOL_STACK_CHANGED.MainThread<FrameOptionToolPanel>,
    $EventCall_LayerListSettings_LAYER_LIST.MainThread<FrameOptionToolPanel> {

  private static final String[] e = {"FrameSettings.FRAME_CONFIG"};
  /**
   * These strings must match the MainThread interfaces and the names add() tests. y0() returns e,
   * which holds the single Synchrony event.
   */
  private static final String[] f = {"HistoryState.UNDO", "HistoryState.REDO",
      "HistoryState.HISTORY_CREATED", "LayerListSettings.SELECTED_LAYER",
      "UiStateMenu.TOOL_STACK_CHANGED", "LayerListSettings.LAYER_LIST",};
  private static final String[] g = new String[0];
  /**
   * The c0 handler and the TOOL_STACK_CHANGED replay both reach l through g(30, ...) on this
   * field. Its callback hands l the n1(UiStateMenu.class) value.
   */
  private j0_2<FrameOptionToolPanel> d = new j0_2<FrameOptionToolPanel>()
      .f(new j0_2.b_2<FrameOptionToolPanel>() {
        @Override
        public void a(FrameOptionToolPanel panelController) {
          panelController.l(n1(UiStateMenu.class));
        }
      });

  @Override
  public synchronized void add(Object context) {
    // Any other type throws ClassCastException here, before super.add, so nothing gets registered.
    final FrameOptionToolPanel panel = (FrameOptionToolPanel) context;
    super.add(panel);

    if (c.contains("HistoryState.UNDO") || c.contains("HistoryState.REDO")
        || c.contains("HistoryState.HISTORY_CREATED")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
        @Override
        public void run() {
          panel.q(n1(HistoryState.class));
        }
      });
    }

    if (c.contains("LayerListSettings.LAYER_LIST") || c.contains("LayerListSettings.SELECTED_LAYER")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
        @Override
        public void run() {
          panel.s();
        }
      });
    }

    // FRAME_CONFIG is synchronous, so refresh runs on the calling thread and is not posted.
    if (c.contains("FrameSettings.FRAME_CONFIG")) {
      panel.refresh();
    }

    if (c.contains("UiStateMenu.TOOL_STACK_CHANGED")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
        @Override
        public void run() {
          d_2.this.d.g(30, panel);
        }
      });
    }

  }

  @Override
  public String[] i() {
    return g;
  }

  @Override
  public void s0(FrameOptionToolPanel object, boolean sticky) {
    object.refresh();
  }

  @Override
  public String[] y0() {
    return e;
  }

  @Override
  public void y(FrameOptionToolPanel object, boolean sticky) {
    object.q(n1(HistoryState.class));
  }

  @Override
  public void Q(FrameOptionToolPanel object, boolean sticky) {
    object.q(n1(HistoryState.class));
    object.y();
  }

  @Override
  public void j0(FrameOptionToolPanel object, boolean sticky) {
    object.q(n1(HistoryState.class));
    object.y();
  }

  @Override
  public void d(FrameOptionToolPanel object, boolean sticky) {
    object.s();
  }

  @Override
  public void o0(FrameOptionToolPanel object, boolean sticky) {
    object.s();
  }

  @Override
  public void c0(FrameOptionToolPanel object, boolean sticky) {
    // Sticky deliveries are dropped here. add() still runs d for a new panel when c holds
    // TOOL_STACK_CHANGED.
    if (sticky) {
      return;
    }
    d.g(30, object);
  }

  @Override
  public String[] x() {
    return f;
  }
}

package app.sticker;

import ly.img.android.events.$EventCall_EditorShowState_CANCELED_LAYER_EVENT;
import ly.img.android.events.$EventCall_EditorShowState_TRANSFORMATION;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.utils.ThreadUtils;
import xd.a_2;

/**
 * Relays show-state and cancel events to a BrushPaintLayer.
 */
@Deprecated
public class CancelLayerSubscriber extends a_2 implements
  $EventCall_EditorShowState_TRANSFORMATION.MainThread<BrushPaintLayer>,
  $EventCall_EditorShowState_CANCELED_LAYER_EVENT.Synchrony<BrushPaintLayer> {
  private static final String[] cancelEvents = new String[]{
    "EditorShowState.CANCELED_LAYER_EVENT"
  };
  private static final String[] stateEvents = new String[]{
    "EditorShowState.TRANSFORMATION"
  };

  private static final String[] noEvents = new String[0];

  @Override
  public synchronized void add(final Object subscriber) {
    // Throws ClassCastException for a non-BrushPaintLayer, before super.add.
    final BrushPaintLayer layer = (BrushPaintLayer) subscriber;
    super.add(layer);

    // This is posted because TRANSFORMATION is listed in x. The cancel replay below runs inline,
    // so refreshPainting can run before bindSceneState.
    if (c.contains("EditorShowState.TRANSFORMATION")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
        @Override
        public void run() {
          layer.bindSceneState(CancelLayerSubscriber.this.n1(EditorShowState.class));
        }
      });
    }

    if (c.contains("EditorShowState.CANCELED_LAYER_EVENT")) {
      layer.refreshPainting();
    }
  }

  @Override
  public String[] y0() {
    return cancelEvents;
  }

  @Override
  public String[] x() {
    return stateEvents;
  }

  @Override
  public String[] i() {
    return noEvents;
  }

  @Override
  public void g(BrushPaintLayer brushPaintLayer, boolean b) {
    brushPaintLayer.bindSceneState(n1(EditorShowState.class));
  }

  @Override
  public void F0(BrushPaintLayer brushPaintLayer, boolean b) {
    brushPaintLayer.refreshPainting();
  }
}

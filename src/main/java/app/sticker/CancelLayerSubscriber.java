/*
 * Binds BrushPaintLayer subscribers to the editor show state and repaints them when a layer event
 * is canceled. For a newly added layer, add replays either event whose name is already in
 * calledEvents. The transformation binding is posted to the main thread, while the cancel repaint
 * runs at once on the calling thread, the same split the two handlers use.
 */
package app.sticker;

import ly.img.android.events.$EventCall_EditorShowState_CANCELED_LAYER_EVENT;
import ly.img.android.events.$EventCall_EditorShowState_TRANSFORMATION;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.utils.ThreadUtils;
import events.EventSubscriber;

@Deprecated
public class CancelLayerSubscriber extends EventSubscriber implements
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
    // The cast comes before super.add, so a subscriber of another type throws and is never
    // registered.
    final BrushPaintLayer layer = (BrushPaintLayer) subscriber;
    super.add(layer);

    if (calledEvents.contains("EditorShowState.TRANSFORMATION")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
        @Override
        public void run() {
          // The state model is fetched inside run, so the layer binds to EditorShowState as it
          // stands when the task executes.
          layer.bindSceneState(CancelLayerSubscriber.this.getStateModel(EditorShowState.class));
        }
      });
    }

    if (calledEvents.contains("EditorShowState.CANCELED_LAYER_EVENT")) {
      // This runs directly, unlike the posted binding above, matching the Synchrony handler
      // onCanceledLayerEvent.
      layer.refreshPainting();
    }
  }

  @Override
  public String[] getSynchronyEventNames() {
    return cancelEvents;
  }

  @Override
  public String[] getUiEventNames() {
    return stateEvents;
  }

  @Override
  public String[] getWorkerThreadEventNames() {
    return noEvents;
  }

  @Override
  public void onTransformation(BrushPaintLayer brushPaintLayer, boolean b) {
    brushPaintLayer.bindSceneState(getStateModel(EditorShowState.class));
  }

  @Override
  public void onCanceledLayerEvent(BrushPaintLayer brushPaintLayer, boolean b) {
    brushPaintLayer.refreshPainting();
  }
}

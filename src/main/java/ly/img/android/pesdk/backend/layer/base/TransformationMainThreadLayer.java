/*
 * Subscribes EditorLayerBase instances to EditorShowState.TRANSFORMATION and, on the main thread,
 * binds each layer to the current EditorShowState. A layer added after the event has already fired
 * is bound at once instead of waiting for the next one.
 */
package ly.img.android.pesdk.backend.layer.base;

import ly.img.android.events.$EventCall_EditorShowState_TRANSFORMATION;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.utils.ThreadUtils;

import events.EventSubscriber;

@Deprecated
public class TransformationMainThreadLayer extends EventSubscriber
  implements $EventCall_EditorShowState_TRANSFORMATION.MainThread<EditorLayerBase> {
  @Override
  public void onTransformation(final EditorLayerBase layer, boolean isFirst) {
    layer.bindSceneState(getStateModel(EditorShowState.class));
  }

  @Override
  public synchronized void add(Object layerInstance) {
    final EditorLayerBase layer = (EditorLayerBase) layerInstance;
    super.add(layer);
    // Replays the last transformation to a late layer, posted to the main thread like the regular
    // event delivery.
    if (calledEvents.contains("EditorShowState.TRANSFORMATION")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
        @Override
        public void run() {
          layer.bindSceneState(getStateModel(EditorShowState.class));
        }
      });
    }
  }


  // --------------------------------Event Methods Implementation-------------------------------- //
  private static final String[] NO_EVENTS = new String[0];
  private static final String[] TRANSFORMATION_EVENTS = new String[] {
    "EditorShowState.TRANSFORMATION",};
  private static final String[] NO_LAYERS = new String[0];

  @Override
  public String[] getWorkerThreadEventNames() {
    return NO_LAYERS;
  }

  /**
   * Only the UI list names the event, so TRANSFORMATION reaches onTransformation through the
   * MainThread interface. The worker and synchrony lists are empty.
   */
  @Override
  public String[] getUiEventNames() {
    return TRANSFORMATION_EVENTS;
  }

  @Override
  public String[] getSynchronyEventNames() {
    return NO_EVENTS;
  }
}

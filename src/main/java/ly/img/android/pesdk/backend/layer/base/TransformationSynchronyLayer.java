/*
 * Subscribes ShowStateLayer instances to EditorShowState.TRANSFORMATION and applies the current
 * show state to each layer synchronously inside the event call, with no main-thread hop.
 */
package ly.img.android.pesdk.backend.layer.base;

import ly.img.android.events.$EventCall_EditorShowState_TRANSFORMATION;
import ly.img.android.pesdk.backend.model.state.EditorShowState;

import events.EventSubscriber;

@Deprecated
public class TransformationSynchronyLayer extends EventSubscriber
  implements $EventCall_EditorShowState_TRANSFORMATION.Synchrony<ShowStateLayer> {
  @Override
  public void onEventSynchrony(ShowStateLayer layer, boolean isFirst) {
    layer.applyShowState(getStateModel(EditorShowState.class));
  }

  @Override
  public synchronized void add(Object layerInstance) {
    ShowStateLayer layer = (ShowStateLayer) layerInstance;
    super.add(layer);
    // A layer added after the event has fired gets the current show state right away, inside this
    // synchronized add, so it never waits for the next transformation.
    if (calledEvents.contains("EditorShowState.TRANSFORMATION")) {
      layer.applyShowState(getStateModel(EditorShowState.class));
    }
  }

  // --------------------------------Event Methods Implementation-------------------------------- //
  private static final String[] TRANSFORMATION_EVENTS = new String[] {
    "EditorShowState.TRANSFORMATION",};
  private static final String[] NO_EVENTS = new String[0];
  private static final String[] NO_LAYERS = new String[0];

  @Override
  public String[] getWorkerThreadEventNames() {
    return NO_LAYERS;
  }

  @Override
  public String[] getUiEventNames() {
    return NO_EVENTS;
  }

  /**
   * Only the synchrony list names the event; the other two lists are empty.
   */
  @Override
  public String[] getSynchronyEventNames() {
    return TRANSFORMATION_EVENTS;
  }
}

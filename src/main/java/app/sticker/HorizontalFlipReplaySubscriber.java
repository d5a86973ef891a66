/*
 * Keeps TextLayerRenderer subscribers in sync with the editor show state and the horizontal-flip
 * setting. Transformation events bind the renderer to EditorShowState on the main thread.
 * Horizontal-flip events pass TransformSettings to syncTransformSettings on the calling thread.
 * add registers the renderer first and then replays either event whose name is already in
 * calledEvents, so a renderer added late picks up the current state.
 */
package app.sticker;

import ly.img.android.events.$EventCall_EditorShowState_TRANSFORMATION;
import ly.img.android.events.$EventCall_TransformSettings_HORIZONTAL_FLIP;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.utils.ThreadUtils;
import events.EventSubscriber;

@Deprecated
public class HorizontalFlipReplaySubscriber extends EventSubscriber implements
  $EventCall_EditorShowState_TRANSFORMATION.MainThread<TextLayerRenderer>,
  $EventCall_TransformSettings_HORIZONTAL_FLIP.Synchrony<TextLayerRenderer> {
  private static final String[] flipEvents = new String[]{
    "TransformSettings.HORIZONTAL_FLIP"
  };
  private static final String[] stateEvents = new String[]{
    "EditorShowState.TRANSFORMATION"
  };

  private static final String[] emptyEvents = new String[0];

  @Override
  public synchronized void add(final Object subscriber) {
    // The cast precedes super.add, so a subscriber of another type throws and is never registered.
    final TextLayerRenderer renderer = (TextLayerRenderer) subscriber;
    super.add(renderer);

    if (calledEvents.contains("EditorShowState.TRANSFORMATION")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
        @Override
        public void run() {
          // EditorShowState is looked up when the task runs, not when add is called.
          renderer.bindSceneState(HorizontalFlipReplaySubscriber.this.getStateModel(EditorShowState.class));
        }
      });
    }

    if (calledEvents.contains("TransformSettings.HORIZONTAL_FLIP")) {
      // This is called directly on this thread, matching the Synchrony handler
      // onHorizontalFlipChanged.
      renderer.syncTransformSettings(getStateModel(TransformSettings.class));
    }
  }

  @Override
  public String[] getSynchronyEventNames() {
    return flipEvents;
  }

  @Override
  public String[] getUiEventNames() {
    return stateEvents;
  }

  @Override
  public String[] getWorkerThreadEventNames() {
    return emptyEvents;
  }

  @Override
  public void onTransformation(TextLayerRenderer textLayerRenderer, boolean b) {
    textLayerRenderer.bindSceneState(getStateModel(EditorShowState.class));
  }

  @Override
  public void onHorizontalFlipChanged(TextLayerRenderer textLayerRenderer, boolean b) {
    textLayerRenderer.syncTransformSettings(getStateModel(TransformSettings.class));
  }
}

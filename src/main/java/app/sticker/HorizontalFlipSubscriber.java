/*
 * Two event names drive StickerRenderer2 subscribers. The transformation event binds
 * EditorShowState on the main thread, and the horizontal-flip event hands TransformSettings to
 * syncFlipState on the calling thread. add registers the renderer and then replays each of the two
 * events already in calledEvents, so a renderer added after those events still receives their
 * state.
 */
package app.sticker;

import ly.img.android.events.$EventCall_EditorShowState_TRANSFORMATION;
import ly.img.android.events.$EventCall_TransformSettings_HORIZONTAL_FLIP;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.utils.ThreadUtils;
import events.EventSubscriber;

/**
 * Relays show-state and horizontal-flip events to a StickerRenderer2. It has the same
 * shape as HorizontalFlipReplaySubscriber but calls syncFlipState.
 */
@Deprecated
public class HorizontalFlipSubscriber extends EventSubscriber implements
  $EventCall_EditorShowState_TRANSFORMATION.MainThread<StickerRenderer2>,
  $EventCall_TransformSettings_HORIZONTAL_FLIP.Synchrony<StickerRenderer2> {
  /**
   * flipEvents goes to the synchrony path and stateEvents to the UI path, while emptyEvents leaves
   * the worker-thread list empty.
   */
  private static final String[] flipEvents = new String[]{
    "TransformSettings.HORIZONTAL_FLIP"
  };
  private static final String[] stateEvents = new String[]{
    "EditorShowState.TRANSFORMATION"
  };

  private static final String[] emptyEvents = new String[0];

  @Override
  public synchronized void add(final Object subscriber) {
    // A subscriber that is not a StickerRenderer2 throws ClassCastException before super.add and
    // stays unregistered.
    final StickerRenderer2 renderer = (StickerRenderer2) subscriber;
    super.add(renderer);

    // Posted to the main thread like onTransformation, and EditorShowState is looked up only when
    // the task runs.
    if (calledEvents.contains("EditorShowState.TRANSFORMATION")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
        @Override
        public void run() {
          renderer.bindSceneState(HorizontalFlipSubscriber.this.getStateModel(EditorShowState.class));
        }
      });
    }

    if (calledEvents.contains("TransformSettings.HORIZONTAL_FLIP")) {
      // Reads TransformSettings at replay time; onHorizontalFlipChanged does the same on each later flip event.
      renderer.syncFlipState(getStateModel(TransformSettings.class));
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

  /**
   * Both handlers ignore the boolean and read their state model anew on each event, so the
   * renderer always gets the current values.
   */
  @Override
  public void onTransformation(StickerRenderer2 stickerRenderer, boolean b) {
    stickerRenderer.bindSceneState(getStateModel(EditorShowState.class));
  }

  @Override
  public void onHorizontalFlipChanged(StickerRenderer2 stickerRenderer, boolean b) {
    stickerRenderer.syncFlipState(getStateModel(TransformSettings.class));
  }
}

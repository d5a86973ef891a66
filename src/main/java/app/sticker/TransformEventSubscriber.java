/*
 * Binds StickerRenderer subscribers to EditorShowState when the transformation event fires,
 * through the main-thread path, and it handles no other event. add registers the renderer and, if
 * the transformation name is already in calledEvents, posts a single binding so a renderer added
 * late starts with the current state.
 */
package app.sticker;

import ly.img.android.events.$EventCall_EditorShowState_TRANSFORMATION;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.utils.ThreadUtils;
import events.EventSubscriber;

@Deprecated
public class TransformEventSubscriber extends EventSubscriber implements
  $EventCall_EditorShowState_TRANSFORMATION.MainThread<StickerRenderer> {
  private static final String[] noEvents = new String[0];

  private static final String[] stateEvents = new String[]{
    "EditorShowState.TRANSFORMATION"
  };
  private static final String[] emptyEvents = new String[]{
  };

  @Override
  public synchronized void add(final Object subscriber) {
    // Cast first: a subscriber of another type throws before super.add and is not registered.
    final StickerRenderer renderer = (StickerRenderer) subscriber;
    super.add(renderer);

    if (calledEvents.contains("EditorShowState.TRANSFORMATION")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
        @Override
        public void run() {
          // EditorShowState is read inside the task, when it runs on the main thread.
          renderer.bindSceneState(TransformEventSubscriber.this.getStateModel(EditorShowState.class));
        }
      });
    }
  }

  @Override
  public String[] getUiEventNames() {
    return stateEvents;
  }

  @Override
  public String[] getSynchronyEventNames() {
    return noEvents;
  }

  @Override
  public String[] getWorkerThreadEventNames() {
    return emptyEvents;
  }

  @Override
  public void onTransformation(StickerRenderer stickerRenderer, boolean b) {
    stickerRenderer.bindSceneState(getStateModel(EditorShowState.class));
  }
}

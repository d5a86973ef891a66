package app.sticker;

import ly.img.android.events.$EventCall_EditorShowState_TRANSFORMATION;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.utils.ThreadUtils;
import xd.a_2;

/**
 * Relays only TRANSFORMATION to a StickerRenderer. It is listed in x, so add posts the replay to
 * the main thread; y0 and i return empty arrays.
 */
@Deprecated
public class TransformEventSubscriber extends a_2 implements
  $EventCall_EditorShowState_TRANSFORMATION.MainThread<StickerRenderer> {
  private static final String[] noEvents = new String[0];

  private static final String[] stateEvents = new String[]{
    "EditorShowState.TRANSFORMATION"
  };
  private static final String[] emptyEvents = new String[]{
  };

  @Override
  public synchronized void add(final Object subscriber) {
    // Throws ClassCastException for a non-StickerRenderer, before super.add.
    final StickerRenderer renderer = (StickerRenderer) subscriber;
    super.add(renderer);

    if (c.contains("EditorShowState.TRANSFORMATION")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
        @Override
        public void run() {
          renderer.bindSceneState(TransformEventSubscriber.this.n1(EditorShowState.class));
        }
      });
    }
  }

  @Override
  public String[] x() {
    return stateEvents;
  }

  @Override
  public String[] y0() {
    return noEvents;
  }

  @Override
  public String[] i() {
    return emptyEvents;
  }

  @Override
  public void g(StickerRenderer stickerRenderer, boolean b) {
    stickerRenderer.bindSceneState(n1(EditorShowState.class));
  }
}

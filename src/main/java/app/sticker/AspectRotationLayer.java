/*
 * Keeps AspectRotationTarget subscribers in step with aspect, rotation and transformation events.
 * Each handler forwards its event to the target. When a target is added, add replays each of these
 * events whose name is already in calledEvents. The transformation event is applied through
 * applyShowState on the calling thread, while aspect and rotation go to the main thread, following
 * the split between getSynchronyEventNames and getUiEventNames.
 */
package app.sticker;

import ly.img.android.events.$EventCall_TransformSettings_ASPECT;
import ly.img.android.events.$EventCall_TransformSettings_ROTATION;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.utils.ThreadUtils;

@Deprecated
public class AspectRotationLayer extends ly.img.android.pesdk.backend.layer.base.TransformationSynchronyLayer implements
  $EventCall_TransformSettings_ASPECT.MainThread<AspectRotationTarget>,
  $EventCall_TransformSettings_ROTATION.MainThread<AspectRotationTarget>{
  /**
   * The three arrays split the handled names by thread: stateEvents feeds the synchrony path,
   * aspectRotationEvents the UI path, and emptyEvents leaves the worker-thread list empty.
   */
  private static final String[] stateEvents = new String[]{"EditorShowState.TRANSFORMATION"};

  private static final String[] aspectRotationEvents = new String[]{
    "TransformSettings.ASPECT",
    "TransformSettings.ROTATION"
  };

  private static final String[] emptyEvents = new String[]{
  };

  @Override
  public synchronized void add(final Object subscriber) {
    // A subscriber of another type fails this cast with ClassCastException before super.add, so it
    // is never registered.
    final AspectRotationTarget target = (AspectRotationTarget) subscriber;
    super.add(target);

    // Replay happens only after super.add. The show state is read now and applied on this thread,
    // as onEventSynchrony does.
    if (calledEvents.contains("EditorShowState.TRANSFORMATION")) {
      target.applyShowState(getStateModel(EditorShowState.class));
    }

    if (calledEvents.contains("TransformSettings.ASPECT")) {
      // Posted rather than called here, so the replay reaches the target through the main thread,
      // like the MainThread handler below.
      ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
        @Override
        public void run() {
          target.onAspectChanged();
        }
      });
    }

    if (calledEvents.contains("TransformSettings.ROTATION")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
        @Override
        public void run() {
          target.onRotationChanged();
        }
      });
    }
  }

  @Override
  public void onEventSynchrony(ly.img.android.pesdk.backend.layer.base.ShowStateLayer subscriber, boolean manualRefresh) {
    super.onEventSynchrony(subscriber, manualRefresh);
    final AspectRotationTarget layer = (AspectRotationTarget) subscriber;
    // EditorShowState is fetched again on each call, after the superclass handling, so the target
    // always gets the current model.
    layer.applyShowState(getStateModel(EditorShowState.class));
  }

  @Override
  public String[] getSynchronyEventNames() {
    return stateEvents;
  }

  @Override
  public String[] getUiEventNames() {
    return aspectRotationEvents;
  }

  @Override
  public String[] getWorkerThreadEventNames() {
    return emptyEvents;
  }

  @Override
  public void onAspectChanged(AspectRotationTarget target, boolean b) {
    target.onAspectChanged();
  }

  @Override
  public void onRotationChanged(AspectRotationTarget target, boolean b) {
    target.onRotationChanged();
  }
}

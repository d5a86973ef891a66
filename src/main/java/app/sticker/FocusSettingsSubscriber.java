/*
 * Forwards focus-setting and show-state events to FocusLayer subscribers. Intensity redraws the
 * layer, gradient radius and position show the focus, mode restarts the animation, and the
 * transformation event applies EditorShowState. When a layer is added, add registers it and then
 * replays each of these events whose name is already in calledEvents, so a layer added late still
 * reflects earlier changes. The show state is applied on the calling thread, while the four focus
 * events are posted to the main thread, matching getSynchronyEventNames and getUiEventNames.
 */
package app.sticker;

import ly.img.android.events.$EventCall_EditorShowState_TRANSFORMATION;
import ly.img.android.events.$EventCall_FocusSettings_GRADIENT_RADIUS;
import ly.img.android.events.$EventCall_FocusSettings_INTENSITY;
import ly.img.android.events.$EventCall_FocusSettings_MODE;
import ly.img.android.events.$EventCall_FocusSettings_POSITION;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.utils.ThreadUtils;
import events.EventSubscriber;

@Deprecated
public class FocusSettingsSubscriber extends EventSubscriber implements
  $EventCall_FocusSettings_INTENSITY.MainThread<FocusLayer>,
  $EventCall_FocusSettings_GRADIENT_RADIUS.MainThread<FocusLayer>,
  $EventCall_EditorShowState_TRANSFORMATION.Synchrony<FocusLayer>,
  $EventCall_FocusSettings_MODE.MainThread<FocusLayer>,
  $EventCall_FocusSettings_POSITION.MainThread<FocusLayer> {
  private static final String[] stateEvents = new String[]{
    "EditorShowState.TRANSFORMATION"
  };

  private static final String[] focusEvents = new String[]{
    "FocusSettings.INTENSITY",
    "FocusSettings.GRADIENT_RADIUS",
    "FocusSettings.MODE",
    "FocusSettings.POSITION"
  };

  private static final String[] emptyEvents = new String[0];

  @Override
  public synchronized void add(final Object subscriber) {
    // A subscriber that is not a FocusLayer throws ClassCastException here, before super.add, and
    // stays unregistered.
    final FocusLayer layer = (FocusLayer) subscriber;
    super.add(layer);

    // This runs before any of the replays posted below, so the layer has its show state before
    // restartAnimation, showFocus or redraw is handed off.
    if (calledEvents.contains("EditorShowState.TRANSFORMATION")) {
      layer.applyShowState(getStateModel(EditorShowState.class));
    }

    // Each replay below is its own posted task. For example, with MODE and INTENSITY both
    // recorded, two tasks are posted: restartAnimation and redraw.
    if (calledEvents.contains("FocusSettings.MODE")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
        @Override
        public void run() {
          layer.restartAnimation();
        }
      });
    }

    // Both names lead to one showFocus post, so it is posted at most once per add.
    // onFocusSettingsGradientRadius and onFocusSettingsPosition call showFocus as well.
    if (calledEvents.contains("FocusSettings.GRADIENT_RADIUS") || calledEvents.contains("FocusSettings.POSITION")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
        @Override
        public void run() {
          layer.showFocus();
        }
      });
    }

    if (calledEvents.contains("FocusSettings.INTENSITY")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
        @Override
        public void run() {
          layer.redraw();
        }
      });
    }
  }

  @Override
  public String[] getSynchronyEventNames() {
    return stateEvents;
  }

  @Override
  public String[] getUiEventNames() {
    return focusEvents;
  }

  @Override
  public String[] getWorkerThreadEventNames() {
    return emptyEvents;
  }

  @Override
  public void onEventSynchrony(FocusLayer focusLayer, boolean b) {
    focusLayer.applyShowState(getStateModel(EditorShowState.class));
  }

  @Override
  public void onFocusSettingsIntensity(FocusLayer focusLayer, boolean b) {
    focusLayer.redraw();
  }

  @Override
  public void onFocusSettingsGradientRadius(FocusLayer focusLayer, boolean b) {
    focusLayer.showFocus();
  }

  @Override
  public void onFocusSettingsPosition(FocusLayer focusLayer, boolean b) {
    focusLayer.showFocus();
  }

  @Override
  public void onFocusSettingsMode(FocusLayer focusLayer, boolean b) {
    focusLayer.restartAnimation();
  }
}

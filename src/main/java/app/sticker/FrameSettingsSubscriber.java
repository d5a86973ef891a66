/*
 * Drives FrameTarget subscribers from frame, crop, aspect and export events, all handled on the
 * calling thread because only getSynchronyEventNames returns names. Opacity, aspect and crop-rect
 * translation request a redraw, while frame config, frame scale and export done update the frame
 * config. A crop-rect change does both. add registers the target and then replays the events
 * already named in calledEvents, grouping the recorded names into these two calls.
 */
package app.sticker;

import ly.img.android.events.$EventCall_EditorSaveState_EXPORT_DONE;
import ly.img.android.events.$EventCall_FrameSettings_FRAME_CONFIG;
import ly.img.android.events.$EventCall_FrameSettings_FRAME_OPACITY;
import ly.img.android.events.$EventCall_FrameSettings_FRAME_SCALE;
import ly.img.android.events.$EventCall_TransformSettings_ASPECT;
import ly.img.android.events.$EventCall_TransformSettings_CROP_RECT;
import ly.img.android.events.$EventCall_TransformSettings_CROP_RECT_TRANSLATE;
import events.EventSubscriber;

@Deprecated
public class FrameSettingsSubscriber extends EventSubscriber implements
  $EventCall_FrameSettings_FRAME_CONFIG.Synchrony<FrameTarget>,
  $EventCall_EditorSaveState_EXPORT_DONE.Synchrony<FrameTarget>,
  $EventCall_FrameSettings_FRAME_SCALE.Synchrony<FrameTarget>,
  $EventCall_FrameSettings_FRAME_OPACITY.Synchrony<FrameTarget>,
  $EventCall_TransformSettings_ASPECT.Synchrony<FrameTarget>,
  $EventCall_TransformSettings_CROP_RECT_TRANSLATE.Synchrony<FrameTarget>,
  $EventCall_TransformSettings_CROP_RECT.Synchrony<FrameTarget> {

  /**
   * emptyEvents and noEvents are both empty arrays returned by the UI and worker-thread getters,
   * so every name this class handles is in frameEvents.
   */
  private static final String[] emptyEvents = new String[0];

  /**
   * Holds the seven names handled here, one for each Synchrony interface the class implements.
   */
  private static final String[] frameEvents = new String[]{
    "FrameSettings.FRAME_CONFIG",
    "EditorSaveState.EXPORT_DONE",
    "FrameSettings.FRAME_SCALE",
    "FrameSettings.FRAME_OPACITY",
    "TransformSettings.ASPECT",
    "TransformSettings.CROP_RECT_TRANSLATE",
    "TransformSettings.CROP_RECT",
  };
  private static final String[] noEvents = new String[]{
  };

  @Override
  public synchronized void add(final Object subscriber) {
    // A subscriber of another type throws ClassCastException before super.add and is not
    // registered.
    final FrameTarget target = (FrameTarget) subscriber;
    super.add(target);

    // CROP_RECT is in both conditions, so it triggers a redraw and then a config update, as onCropRect
    // does. Each call runs at most once per add: with ASPECT and FRAME_SCALE both in c, each call
    // still runs once.
    if (calledEvents.contains("TransformSettings.ASPECT") || calledEvents.contains("TransformSettings.CROP_RECT")
      || calledEvents.contains("TransformSettings.CROP_RECT_TRANSLATE") || calledEvents.contains("FrameSettings.FRAME_OPACITY")) {
      target.requestFrameRedraw();
    }

    // EXPORT_DONE is grouped with the frame-config names, so a finished export rebuilds the config
    // both on replay and in onExportDone.
    if (calledEvents.contains("FrameSettings.FRAME_SCALE") || calledEvents.contains("FrameSettings.FRAME_CONFIG")
      || calledEvents.contains("TransformSettings.CROP_RECT") || calledEvents.contains("EditorSaveState.EXPORT_DONE")) {
      target.updateFrameConfig();
    }
  }

  @Override
  public String[] getSynchronyEventNames() {
    return frameEvents;
  }

  @Override
  public String[] getUiEventNames() {
    return emptyEvents;
  }

  @Override
  public String[] getWorkerThreadEventNames() {
    return noEvents;
  }

  /**
   * Every handler ignores the boolean and makes the same call or calls that add makes for that
   * name on replay.
   */
  @Override
  public void onFrameConfig(FrameTarget target, boolean b) {
    target.updateFrameConfig();
  }

  @Override
  public void onExportDone(FrameTarget target, boolean b) {
    target.updateFrameConfig();
  }

  @Override
  public void onCropRect(FrameTarget target, boolean b) {
    target.requestFrameRedraw();
    target.updateFrameConfig();
  }

  @Override
  public void onFrameOpacity(FrameTarget target, boolean b) {
    target.requestFrameRedraw();
  }

  @Override
  public void onFrameScale(FrameTarget target, boolean b) {
    target.updateFrameConfig();
  }

  @Override
  public void onTransformSettingsAspect(FrameTarget target, boolean b) {
    target.requestFrameRedraw();
  }

  @Override
  public void onCropRectTranslate(FrameTarget target, boolean b) {
    target.requestFrameRedraw();
  }
}

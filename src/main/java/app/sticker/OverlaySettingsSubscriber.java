/*
 * Routes overlay, export and revert events to OverlayTarget subscribers, all on the calling thread
 * because only getSynchronyEventNames returns names. Intensity and blend-mode changes only
 * recompute blending. Backdrop changes, reverts and finished exports reload the overlay. add
 * registers the target and then replays the events recorded in calledEvents as at most one
 * updateBlending followed by at most one reloadOverlay.
 */
package app.sticker;

import ly.img.android.events.$EventCall_EditorSaveState_EXPORT_DONE;
import ly.img.android.events.$EventCall_OverlaySettings_BACKDROP;
import ly.img.android.events.$EventCall_OverlaySettings_BLEND_MODE;
import ly.img.android.events.$EventCall_OverlaySettings_INTENSITY;
import ly.img.android.events.$EventCall_OverlaySettings_STATE_REVERTED;
import events.EventSubscriber;

@Deprecated
public class OverlaySettingsSubscriber extends EventSubscriber implements
  $EventCall_OverlaySettings_INTENSITY.Synchrony<OverlayTarget>,
  $EventCall_OverlaySettings_BLEND_MODE.Synchrony<OverlayTarget>,
  $EventCall_OverlaySettings_BACKDROP.Synchrony<OverlayTarget>,
  $EventCall_EditorSaveState_EXPORT_DONE.Synchrony<OverlayTarget>,
  $EventCall_OverlaySettings_STATE_REVERTED.Synchrony<OverlayTarget> {

  /**
   * emptyEvents and noEvents are both empty arrays returned by the UI and worker-thread getters,
   * so every handled name is in overlayEvents.
   */
  private static final String[] emptyEvents = new String[0];

  private static final String[] overlayEvents = new String[]{
    "OverlaySettings.INTENSITY",
    "OverlaySettings.BLEND_MODE",
    "OverlaySettings.BACKDROP",
    "EditorSaveState.EXPORT_DONE",
    "OverlaySettings.STATE_REVERTED"
  };
  private static final String[] noEvents = new String[]{
  };

  @Override
  public synchronized void add(final Object subscriber) {
    // A subscriber of another type throws ClassCastException before super.add and is never
    // registered.
    final OverlayTarget target = (OverlayTarget) subscriber;
    super.add(target);

    // If both INTENSITY and BLEND_MODE are recorded, updateBlending still runs once, and it runs
    // before any reload below.
    if (calledEvents.contains("OverlaySettings.INTENSITY") || calledEvents.contains("OverlaySettings.BLEND_MODE")) {
      target.updateBlending();
    }

    if (calledEvents.contains("OverlaySettings.STATE_REVERTED") || calledEvents.contains("OverlaySettings.BACKDROP")
      || calledEvents.contains("EditorSaveState.EXPORT_DONE")) {
      target.reloadOverlay();
    }
  }

  @Override
  public String[] getSynchronyEventNames() {
    return overlayEvents;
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
   * The boolean argument is unused by every handler here. Each maps one event to the same call add
   * uses for it on replay.
   */
  @Override
  public void onOverlayIntensity(OverlayTarget target, boolean b) {
    target.updateBlending();
  }

  /**
   * onExportDone, onOverlayBackdrop and onOverlayStateReverted all reload the overlay, matching the three
   * events in the second branch of add.
   */
  @Override
  public void onExportDone(OverlayTarget target, boolean b) {
    target.reloadOverlay();
  }

  @Override
  public void onOverlayBackdrop(OverlayTarget target, boolean b) {
    target.reloadOverlay();
  }

  @Override
  public void onOverlayBlendMode(OverlayTarget target, boolean b) {
    target.updateBlending();
  }

  @Override
  public void onOverlayStateReverted(OverlayTarget target, boolean b) {
    target.reloadOverlay();
  }
}

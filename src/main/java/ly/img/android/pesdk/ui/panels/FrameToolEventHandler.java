/*
 * Delivers each TransformSettings.ASPECT change to a FrameToolPanel on the main thread and lets a
 * panel added late catch up. If calledEvents already holds that name when add() is called, the
 * same updateTransform call is posted to the main thread. No synchronous or worker-thread events
 * are declared.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.events.$EventCall_TransformSettings_ASPECT;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Binds FrameToolPanel to TransformSettings.ASPECT only, delivered on the main thread. Both onAspectChanged and
 * the replay in add() pass getStateModel(TransformSettings.class) to updateTransform.
 */
@Deprecated
public class FrameToolEventHandler extends events.EventSubscriber implements
    $EventCall_TransformSettings_ASPECT.MainThread<FrameToolPanel> {

  /**
   * These empty arrays are what getSynchronyEventNames and getWorkerThreadEventNames return, so
   * the single name in mainThreadEventNames is the only event reported.
   */
  private static final String[] synchronyEventNames = new String[0];
  private static final String[] mainThreadEventNames = {"TransformSettings.ASPECT"};
  private static final String[] noEventNames = new String[0];

  @Override
  public synchronized void add(Object context) {
    final FrameToolPanel panel = (FrameToolPanel) context;
    super.add(panel);
    // This string must equal the entry in mainThreadEventNames; if the two differ, the replay for
    // a late panel stops happening.
    if (calledEvents.contains("TransformSettings.ASPECT")) {
      ThreadUtils.runOnMainThread(new ThreadUtils.Task() {
        @Override
        public void run() {
          // getStateModel is called when the posted task runs, not when add() is called, so the
          // panel gets the settings as they stand at that moment.
          panel.updateTransform(getStateModel(TransformSettings.class));
        }
      });
    }
  }

  @Override
  public String[] getWorkerThreadEventNames() {
    return noEventNames;
  }

  @Override
  public void onAspectChanged(FrameToolPanel object, boolean sticky) {
    object.updateTransform(getStateModel(TransformSettings.class));
  }

  @Override
  public String[] getUiEventNames() {
    return mainThreadEventNames;
  }

  @Override
  public String[] getSynchronyEventNames() {
    return synchronyEventNames;
  }
}

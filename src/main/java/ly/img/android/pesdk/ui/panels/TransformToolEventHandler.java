/*
 * Keeps a TransformToolPanel in step with the horizontal flip and aspect of the transform
 * settings. Each main-thread callback calls the matching update method. When a panel is
 * registered, add replays either update on the main thread if that event was already in
 * calledEvents. No synchronous or worker-thread events are used, so both of those getters return
 * empty arrays.
 */
package ly.img.android.pesdk.ui.panels;

import events.EventSubscriber;
import ly.img.android.events.$EventCall_TransformSettings_ASPECT;
import ly.img.android.events.$EventCall_TransformSettings_HORIZONTAL_FLIP;
import ly.img.android.pesdk.utils.ThreadUtils;

@Deprecated
public class TransformToolEventHandler extends EventSubscriber
        implements $EventCall_TransformSettings_HORIZONTAL_FLIP.MainThread<TransformToolPanel>,
        $EventCall_TransformSettings_ASPECT.MainThread<TransformToolPanel> {
    /**
     * Left empty because both events handled here arrive on the main thread.
     */
    private static final String[] synchronyEventNames = new String[]{
    };
    /**
     * add checks these exact strings against calledEvents, so a rename must be matched there.
     */
    private static final String[] mainThreadEventNames = new String[]{
            "TransformSettings.HORIZONTAL_FLIP",
            "TransformSettings.ASPECT"
    };
    private static final String[] noEventNames = new String[]{};

    // Brings a newly registered panel up to date with the events it listens to.
    @Override
    public synchronized void add(Object object) {
        // The cast throws ClassCastException for anything that is not a TransformToolPanel;
        // super.add registers the panel before any replay.
        final TransformToolPanel panel = (TransformToolPanel) object;
        super.add(panel);
        // Flip and aspect are checked separately, so both may be replayed. The flip update is
        // requested first, each through runOnMainThread, just as the live callbacks run on the
        // main thread.
        if (calledEvents.contains("TransformSettings.HORIZONTAL_FLIP")) {
            ThreadUtils.runOnMainThread(new ly.img.android.pesdk.utils.ThreadUtils.Task() {
                @Override
                public void run() {
                    panel.updateHorizontalFlip();
                }
            });
        }
        if (calledEvents.contains("TransformSettings.ASPECT")) {
            ThreadUtils.runOnMainThread(new ly.img.android.pesdk.utils.ThreadUtils.Task() {
                @Override
                public void run() {
                    panel.updateAspect();
                }
            });
        }
    }

    @Override
    public String[] getWorkerThreadEventNames() {
        return noEventNames;
    }

    @Override
    public void onAspectChanged(TransformToolPanel transformToolPanel, boolean vibrate) {
        // The vibrate flag is ignored; the panel reads the new aspect itself in updateAspect.
        transformToolPanel.updateAspect();
    }

    @Override
    public void onHorizontalFlipChanged(TransformToolPanel transformToolPanel, boolean vibrate) {
        transformToolPanel.updateHorizontalFlip();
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

/*
 * Marks RoxFocusOperation instances dirty on any of four synchronous FocusSettings events:
 * INTENSITY, MODE, POSITION and GRADIENT_RADIUS. No UI or worker events are registered. When an
 * operation is added, add checks the inherited calledEvents set for all four names and flags the
 * operation once if any has already fired, so a late-added operation is not left behind earlier
 * focus changes.
 */
package ly.img.android.pesdk.backend.operator.rox;

import events.EventSubscriber;
import ly.img.android.events.$EventCall_FocusSettings_GRADIENT_RADIUS;
import ly.img.android.events.$EventCall_FocusSettings_INTENSITY;
import ly.img.android.events.$EventCall_FocusSettings_MODE;
import ly.img.android.events.$EventCall_FocusSettings_POSITION;

@Deprecated
public class RoxFocusSynchrony extends EventSubscriber implements $EventCall_FocusSettings_INTENSITY.Synchrony<RoxFocusOperation>,
        $EventCall_FocusSettings_MODE.Synchrony<RoxFocusOperation>,
        $EventCall_FocusSettings_POSITION.Synchrony<RoxFocusOperation>,
        $EventCall_FocusSettings_GRADIENT_RADIUS.Synchrony<RoxFocusOperation> {

    /**
     * Each name here pairs with a Synchrony interface implemented above and a handler below. add
     * tests the same four names, in a different order.
     */
    private static final String[] syncEventNames = {
            "FocusSettings.INTENSITY",
            "FocusSettings.MODE",
            "FocusSettings.POSITION",
            "FocusSettings.GRADIENT_RADIUS",
    };

    private static final String[] uiEventNames = {
    };

    private static final String[] workerEventNames = {
    };

    @Override
    public synchronized void add(Object lifecycleObject) {
        final RoxFocusOperation o = (RoxFocusOperation) lifecycleObject;
        super.add(o);

        // Any one of the four names is enough. For example, if only POSITION has fired, the third
        // test succeeds and the operation is flagged once.
        if (calledEvents.contains("FocusSettings.GRADIENT_RADIUS") || calledEvents.contains(
                "FocusSettings.INTENSITY") || calledEvents.contains(
                "FocusSettings.POSITION") || calledEvents.contains("FocusSettings.MODE")) {
            o.flagAsDirty();
        }
    }

    @Override
    public String[] getWorkerThreadEventNames() {
        return workerEventNames;
    }

    @Override
    public void onFocusSettingsIntensity(RoxFocusOperation instance, boolean eventDoneCall) {
        instance.flagAsDirty();
    }

    @Override
    public void onFocusSettingsMode(RoxFocusOperation instance, boolean eventDoneCall) {
        instance.flagAsDirty();
    }

    @Override
    public void onFocusSettingsPosition(RoxFocusOperation instance, boolean eventDoneCall) {
        instance.flagAsDirty();
    }

    @Override
    public void onFocusSettingsGradientRadius(RoxFocusOperation instance, boolean eventDoneCall) {
        instance.flagAsDirty();
    }

    @Override
    public String[] getUiEventNames() {
        return uiEventNames;
    }

    @Override
    public String[] getSynchronyEventNames() {
        return syncEventNames;
    }
}

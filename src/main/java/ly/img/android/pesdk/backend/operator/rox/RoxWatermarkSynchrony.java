/*
 * Routes four synchronously delivered WatermarkSettings events to update methods on
 * RoxWatermarkOperation instead of flagging it dirty. IMAGE and INSET both call updateWatermark,
 * SIZE calls updateSize and ALIGNMENT calls updateAlignment. add performs no catch-up from
 * calledEvents, so an operation added after these events have fired gets no update until the next
 * one arrives.
 */
package ly.img.android.pesdk.backend.operator.rox;

import events.EventSubscriber;
import ly.img.android.events.$EventCall_WatermarkSettings_ALIGNMENT;
import ly.img.android.events.$EventCall_WatermarkSettings_IMAGE;
import ly.img.android.events.$EventCall_WatermarkSettings_INSET;
import ly.img.android.events.$EventCall_WatermarkSettings_SIZE;

@Deprecated
public class RoxWatermarkSynchrony extends EventSubscriber implements
        $EventCall_WatermarkSettings_IMAGE.Synchrony<RoxWatermarkOperation>,
        $EventCall_WatermarkSettings_SIZE.Synchrony<RoxWatermarkOperation>,
        $EventCall_WatermarkSettings_INSET.Synchrony<RoxWatermarkOperation>,
        $EventCall_WatermarkSettings_ALIGNMENT.Synchrony<RoxWatermarkOperation> {

    /**
     * Each name pairs with a Synchrony interface above and a handler below. The UI and worker
     * lists stay empty, so all four events arrive only through the synchronous path.
     */
    private static final String[] syncEventNames = {
            "WatermarkSettings.IMAGE",
            "WatermarkSettings.SIZE",
            "WatermarkSettings.INSET",
            "WatermarkSettings.ALIGNMENT",
    };

    private static final String[] uiEventNames = {
    };

    private static final String[] workerEventNames = {
    };

    @Override
    public synchronized void add(Object lifecycleObject) {
        // A non-RoxWatermarkOperation argument fails this cast with ClassCastException before it
        // is registered.
        final RoxWatermarkOperation o = (RoxWatermarkOperation) lifecycleObject;
        super.add(o);
    }

    @Override
    public String[] getWorkerThreadEventNames() {
        return workerEventNames;
    }

    @Override
    public void onWatermarkSettingsImage(RoxWatermarkOperation instance, boolean eventDoneCall) {
        instance.updateWatermark();
    }

    @Override
    public void onWatermarkSettingsSize(RoxWatermarkOperation instance, boolean eventDoneCall) {
        instance.updateSize();
    }

    @Override
    public void onWatermarkSettingsInset(RoxWatermarkOperation instance, boolean eventDoneCall) {
        instance.updateWatermark();
    }

    @Override
    public void onWatermarkSettingsAlignment(RoxWatermarkOperation instance, boolean eventDoneCall) {
        instance.updateAlignment();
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

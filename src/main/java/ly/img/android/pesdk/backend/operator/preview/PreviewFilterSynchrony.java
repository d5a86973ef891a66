/*
 * Connects GlFilterOperation instances to the FilterSettings FILTER and INTENSITY events and marks
 * an operation dirty whenever either one arrives. Both events are registered only for synchronous
 * delivery, since the UI and worker lists are empty. When an operation is added, add checks the
 * inherited calledEvents set and flags the operation at once if either event has already occurred,
 * so earlier changes are not missed.
 */
package ly.img.android.pesdk.backend.operator.preview;

import events.EventSubscriber;
import ly.img.android.events.$EventCall_FilterSettings_FILTER;
import ly.img.android.events.$EventCall_FilterSettings_INTENSITY;

@Deprecated
public class PreviewFilterSynchrony extends EventSubscriber implements $EventCall_FilterSettings_INTENSITY.Synchrony<GlFilterOperation>,
        $EventCall_FilterSettings_FILTER.Synchrony<GlFilterOperation> {

    private static final String[] syncEventNames = {
            "FilterSettings.INTENSITY",
            "FilterSettings.FILTER",
    };

    private static final String[] uiEventNames = {
    };

    private static final String[] workerEventNames = {
    };

    @Override
    public synchronized void add(Object lifecycleObject) {
        // Any object other than a GlFilterOperation fails this cast with ClassCastException before
        // it is registered.
        final GlFilterOperation o = (GlFilterOperation) lifecycleObject;
        super.add(o);

        // One matching event is enough, and the operation is flagged at most once per add, however
        // many of the two names are present.
        if (calledEvents.contains("FilterSettings.FILTER") || calledEvents.contains(
                "FilterSettings.INTENSITY")) {
            o.flagAsDirty();
        }
    }

    @Override
    public String[] getWorkerThreadEventNames() {
        return workerEventNames;
    }

    @Override
    public void onFilterSettingsIntensity(GlFilterOperation instance, boolean eventDoneCall) {
        instance.flagAsDirty();
    }

    @Override
    public void onFilterSettingsFilter(GlFilterOperation instance, boolean eventDoneCall) {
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

package eventsync;

import events.EventSubscriber;
import ly.img.android.events.$EventCall_LoadState_SOURCE_INFO;
import ly.img.android.pesdk.backend.model.state.TransformSettings;

/**
 * Tells the {@link TransformSettings} that the loaded image's size is known, since its crop rect (the whole image
 * while none is set) and the centre it turns around follow that size.
 */
public class TransformSettingsEventSync extends EventSubscriber implements
        $EventCall_LoadState_SOURCE_INFO.Synchrony<TransformSettings> {
    private static final String[] synchronyEvents = {
            "LoadState.SOURCE_INFO"
    };
    private static final String[] noEvents = {};

    @Override
    public synchronized void add(Object object) {
        TransformSettings transformSettings = (TransformSettings) object;
        super.add(transformSettings);
        if (calledEvents.contains("LoadState.SOURCE_INFO")) {
            transformSettings.onSourceInfo();
        }
    }

    @Override
    public void onLoadStateSourceInfo(TransformSettings transformSettings, boolean force) {
        transformSettings.onSourceInfo();
    }

    @Override
    public String[] getSynchronyEventNames() {
        return synchronyEvents;
    }

    @Override
    public String[] getUiEventNames() {
        return noEvents;
    }

    @Override
    public String[] getWorkerThreadEventNames() {
        return noEvents;
    }
}

/*
 * Forwards SolvoNoConfig.WEATHER_PROVIDER_UPDATE synchronously to onWeatherProviderUpdate on each
 * subscribed config. A config added after the event was recorded gets that call at once in add, so
 * it does not miss an update that came before it registered.
 */
package ly.img.android.pesdk.backend.model.state;

import ly.img.android.events.$EventCall_SolvoNoConfig_WEATHER_PROVIDER_UPDATE;
import events.EventSubscriber;

/**
 * @see SolvoNoConfig
 */
@Deprecated
public class SolvoNoConfigEventSync extends EventSubscriber
        implements $EventCall_SolvoNoConfig_WEATHER_PROVIDER_UPDATE.Synchrony<SolvoNoConfig> {
    private static final String[] subscribedEvents = {
            "SolvoNoConfig.WEATHER_PROVIDER_UPDATE",
    };
    private static final String[] observedEvents = {};
    private static final String[] ignoredEvents = {};

    @SuppressWarnings("Unchecked")
    @Override
    public synchronized void add(Object element) {
        final SolvoNoConfig ts = (SolvoNoConfig) element;
        super.add(ts);

        // Replays the update for a late-added config when the event is already in calledEvents;
        // otherwise it waits for the next update.
        if (calledEvents.contains("SolvoNoConfig.WEATHER_PROVIDER_UPDATE")) {
            ts.onWeatherProviderUpdate();
        }
    }

    @Override
    public String[] getSynchronyEventNames() {
        return subscribedEvents;
    }

    @Override
    public String[] getWorkerThreadEventNames() {
        return ignoredEvents;
    }

    @Override
    public void onSolvoNoConfigWeatherProviderUpdate(SolvoNoConfig element, boolean hasChanged) {
        element.onWeatherProviderUpdate();
    }

    @Override
    public String[] getUiEventNames() {
        return observedEvents;
    }
}

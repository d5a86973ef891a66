package adjustment;

import services.ServiceContainer;

/**
 * The service hook of the adjustment package. The package has no assets or services to start: its
 * subscribers come from {@code AdjustmentEventClasses}, and its settings are made on first use.
 */
public class AdjustmentEventHandler {

    public AdjustmentEventHandler(ServiceContainer serviceContainer) {
    }
}

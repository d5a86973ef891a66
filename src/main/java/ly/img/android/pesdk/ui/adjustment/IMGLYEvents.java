/*
 * Event dispatcher for the adjustment module: attachServices hooks this module's handlers onto a
 * ServiceContainer, and getEventClass maps a service object to its event class through
 * AdjustmentEventClasses, falling back along the superclass chain.
 */
package ly.img.android.pesdk.ui.adjustment;

import androidx.annotation.Keep;

import adjustment.AdjustmentEventHandler;

import adjustmentevents.AdjustmentEventClasses;

import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

import services.ServiceContainer;

import registrar.ServiceRegistrar;

public class IMGLYEvents extends ImglyEventDispatcher {

    /**
     * Use this to instantiate
     */
    @Keep
    public IMGLYEvents(StateHandler stateHandler) {
        super(stateHandler);
    }

    @Override
    public void attachServices(ServiceContainer serviceContainer) {
        // Neither instance is kept; only what their constructors do with the container takes
        // effect, registrar first, then the adjustment handler.
        new ServiceRegistrar(serviceContainer);
        new AdjustmentEventHandler(serviceContainer);
    }

    @Override
    protected Class<?> getEventClass(Object serviceDefinition) {
        // Look up the class itself first, then walk up its superclasses.
        Class theClass = serviceDefinition.getClass();
        Class out = AdjustmentEventClasses.eventClasses.get(theClass);
        // Example: an unmapped subclass of a mapped class resolves on the first pass. The loop
        // stops once Object.class has been tried or the chain runs out, returning null when
        // nothing in it is mapped.
        while (out == null) {
            theClass = theClass.getSuperclass();
            out = AdjustmentEventClasses.eventClasses.get(theClass);
            if (theClass == null || theClass == Object.class) {
                break;
            }
        }
        return out;
    }
}

/*
 * Resolves the registered event class for a dispatch target by looking up its class in
 * EventClassRegistry, then each ancestor. attachServices registers nothing.
 */
package ly.img.android.pesdk.backend.filter;

import androidx.annotation.Keep;

import filterevents.EventClassRegistry;

import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

import services.ServiceContainer;

public class IMGLYEvents extends ImglyEventDispatcher {
    @Keep
    public IMGLYEvents(StateHandler stateHandler) {
        super(stateHandler);
    }

    @Override
    public void attachServices(ServiceContainer stateHandler) {
    }

    @Override
    protected Class<?> getEventClass(Object instance) {
        Class classToLook = instance.getClass();
        Class fromRegistry = EventClassRegistry.eventClasses.get(classToLook);
        // The walk stops at the first hit. Object is still looked up before the loop breaks, and
        // null comes back if no ancestor is registered.
        while (fromRegistry == null) {
            classToLook = classToLook.getSuperclass();
            fromRegistry = EventClassRegistry.eventClasses.get(classToLook);

            if (classToLook == null || classToLook == Object.class) break;
        }

        return fromRegistry;
    }
}

/*
 * Maps an object to its event class through FocusEventClassRegistry, checking the object's own
 * class first and then each superclass. attachServices adds no services.
 */
package ly.img.android.pesdk.backend.focus;

import androidx.annotation.Keep;

import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

import focusevents.FocusEventClassRegistry;

import services.ServiceContainer;

/**
 * IMGLYEvents is a class handling all events for {@link ly.img.android.pesdk.backend.focus} package.
 */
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
        Class fromRegistry = FocusEventClassRegistry.eventClasses.get(classToLook);
        // Example: if only B is registered and the instance is a C extending B, the first lookup
        // misses and the loop steps to B and returns B's entry. With no match it stops after
        // Object and returns null.
        while (fromRegistry == null) {
            classToLook = classToLook.getSuperclass();
            fromRegistry = FocusEventClassRegistry.eventClasses.get(classToLook);

            if (classToLook == null || classToLook == Object.class) break;
        }

        return fromRegistry;
    }
}

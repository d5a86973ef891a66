/*
 * Dispatches events for the frame package. getEventClass looks up the instance's class, then each
 * superclass, in FrameEventClassRegistry, and attachServices hands the service container to a new
 * FrameRegistrar.
 */
package ly.img.android.pesdk.backend.frame;

import androidx.annotation.Keep;

import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

import app.frames.FrameRegistrar;

import frameevents.FrameEventClassRegistry;

import services.ServiceContainer;

public class IMGLYEvents extends ImglyEventDispatcher {
    @Keep
    public IMGLYEvents(StateHandler stateHandler) {
        super(stateHandler);
    }

    @Override
    public void attachServices(ServiceContainer stateHandler) {
        // The registrar is created and not stored, so this object keeps no reference to it.
        new FrameRegistrar(stateHandler);
    }

    @Override
    protected Class<?> getEventClass(Object instance) {
        Class classToLook = instance.getClass();
        Class fromRegistry = FrameEventClassRegistry.eventClasses.get(classToLook);
        // A class registered itself wins over its superclasses, since the lookup ends at the first
        // match.
        while (fromRegistry == null) {
            classToLook = classToLook.getSuperclass();
            fromRegistry = FrameEventClassRegistry.eventClasses.get(classToLook);

            if (classToLook == null || classToLook == Object.class) break;
        }

        return fromRegistry;
    }
}

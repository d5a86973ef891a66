package ly.img.android.pesdk.backend.frame;

import androidx.annotation.Keep;

import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

import framehandler.FrameEvent;

import frameevents.FrameEventClassRegistry;

import eventbus.ServiceContainer;

public class IMGLYEvents extends ImglyEventDispatcher {
    @Keep
    public IMGLYEvents(StateHandler stateHandler) {
        super(stateHandler);
    }

    @Override
    public void initEvents(ServiceContainer stateHandler) {
        new FrameEvent(stateHandler);
    }

    @Override
    protected Class<?> getEventCallClass(Object instance) {
        Class classToLook = instance.getClass();
        Class fromRegistry = FrameEventClassRegistry.eventClasses.get(classToLook);
        while (fromRegistry == null) {
            classToLook = classToLook.getSuperclass();
            fromRegistry = FrameEventClassRegistry.eventClasses.get(classToLook);

            // Ends the search at Object or at the top of the chain.
            if (classToLook == null || classToLook == Object.class) break;
        }

        return fromRegistry;
    }
}

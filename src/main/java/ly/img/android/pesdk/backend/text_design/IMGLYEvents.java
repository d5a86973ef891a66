/*
 * Dispatches state events for the text_design module. On attach it constructs DesignEvents and
 * then TextDesignEvents with the service container. getEventClass looks up the event class in
 * TextDesignEventClasses, falling back to superclasses when the exact class is missing.
 */
package ly.img.android.pesdk.backend.text_design;

import androidx.annotation.Keep;

import designevents.DesignEvents;

import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

import textdesignevents.TextDesignEvents;

import textdesigneventmap.TextDesignEventClasses;

import services.ServiceContainer;

/**
 * text_design event handler
 */
public class IMGLYEvents extends ImglyEventDispatcher {
    @Keep
    public IMGLYEvents(StateHandler stateHandler) {
        super(stateHandler);
    }

    @Override
    public void attachServices(ServiceContainer serviceContainer) {
        // Both take the same container, DesignEvents first. The dispatcher does not hold on to
        // either instance.
        new DesignEvents(serviceContainer);
        new TextDesignEvents(serviceContainer);
    }

    //region Boilerplate
    @Override
    protected Class<?> getEventClass(Object object) {
        // Returns null when neither the object's class nor any superclass up to Object is mapped.
        Class<?> baseClass = object.getClass();
        Class<?> eventClass = TextDesignEventClasses.eventClasses.get(baseClass);
        while (eventClass == null) {
            baseClass = baseClass.getSuperclass();
            eventClass = TextDesignEventClasses.eventClasses.get(baseClass);
            if (baseClass == null || baseClass == Object.class) {
                break;
            }
        }
        return eventClass;
    }
    //endregion
}

/*
 * Resolves each event object to its registered event class through a static class map, checking
 * the event's own class and then its superclasses. It attaches services by passing the service
 * container to a new ServiceRegistrar.
 */
package ly.img.android.pesdk.ui;

import androidx.annotation.Keep;

import registrar.ServiceRegistrar;

import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

import services.ServiceContainer;

public class IMGLYEvents extends ImglyEventDispatcher {

    @Keep
    public IMGLYEvents(StateHandler stateHandler) {
        super(stateHandler);
    }

    @Override
    public void attachServices(ServiceContainer service) {
        new ServiceRegistrar(service);
    }

    // Walks up the class hierarchy until a registered event class is found.
    @Override
    protected Class<?> getEventClass(Object event) {
        Class taskClass = event.getClass();
        Class result = eventregistry.EventClassRegistry.classMap.get(taskClass);
        // If neither the class nor any superclass is in the map, the loop stops at Object or null
        // and the method returns null. Each lookup runs before the stop check, so Object itself is
        // looked up once.
        while (result == null) {
            taskClass = taskClass.getSuperclass();
            result = eventregistry.EventClassRegistry.classMap.get(taskClass);
            if (taskClass == null || taskClass == Object.class) {
                break;
            }
        }
        return result;
    }
}

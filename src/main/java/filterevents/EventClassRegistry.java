package filterevents;

import java.util.HashMap;
import java.util.Map;

/**
 * Subscriber class of each class of the backend.filter package that takes events; read by its IMGLYEvents.
 */
public final class EventClassRegistry {
    public static final Map<Class<?>, Class<?>> eventClasses = new HashMap<>();

    static {
        eventClasses.put(ly.img.android.pesdk.backend.operator.rox.RoxFilterOperation.class, ly.img.android.pesdk.backend.operator.rox.RoxFilterSynchrony.class);
    }

    private EventClassRegistry() {
    }
}

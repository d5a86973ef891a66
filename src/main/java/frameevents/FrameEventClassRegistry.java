package frameevents;

import java.util.HashMap;
import java.util.Map;

/**
 * Subscriber class of each class of the backend.frame package that takes events; read by its IMGLYEvents.
 */
public final class FrameEventClassRegistry {
    public static final Map<Class<?>, Class<?>> eventClasses = new HashMap<>();

    static {
        eventClasses.put(app.sticker.FrameTarget.class, app.sticker.FrameSettingsSubscriber.class);
    }

    private FrameEventClassRegistry() {
    }
}

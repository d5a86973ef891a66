package overlayeventmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Subscriber class of each class of the backend.overlay package that takes events; read by its IMGLYEvents.
 */
public final class OverlayEventClasses {
    public static final Map<Class<?>, Class<?>> eventClasses = new HashMap<>();

    static {
        eventClasses.put(app.sticker.OverlayTarget.class, app.sticker.OverlaySettingsSubscriber.class);
    }

    private OverlayEventClasses() {
    }
}

package texteventmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Subscriber class of each class of the backend.text package that takes events; read by its IMGLYEvents.
 */
public final class TextEventClasses {
    public static final Map<Class<?>, Class<?>> eventClasses = new HashMap<>();

    static {
        eventClasses.put(app.sticker.TextLayerRenderer.class, app.sticker.HorizontalFlipReplaySubscriber.class);
    }

    private TextEventClasses() {
    }
}

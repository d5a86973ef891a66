package stickereventmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Subscriber class of each class of the backend.sticker package that takes events; read by its IMGLYEvents.
 */
public final class StickerEventClasses {
    public static final Map<Class<?>, Class<?>> eventClasses = new HashMap<>();

    static {
        eventClasses.put(app.sticker.StickerRenderer.class, app.sticker.TransformEventSubscriber.class);
    }

    private StickerEventClasses() {
    }
}

package textdesigneventmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Subscriber class of each class of the backend.text_design package that takes events; read by its IMGLYEvents.
 */
public final class TextDesignEventClasses {
    public static final Map<Class<?>, Class<?>> eventClasses = new HashMap<>();

    static {
        eventClasses.put(app.sticker.StickerRenderer2.class, app.sticker.HorizontalFlipSubscriber.class);
    }

    private TextDesignEventClasses() {
    }
}

package focusevents;

import java.util.HashMap;
import java.util.Map;

/**
 * Subscriber class of each class of the backend.focus package that takes events; read by its IMGLYEvents.
 */
public final class FocusEventClassRegistry {
    public static final Map<Class<?>, Class<?>> eventClasses = new HashMap<>();

    static {
        eventClasses.put(ly.img.android.pesdk.backend.operator.rox.RoxFocusOperation.class, ly.img.android.pesdk.backend.operator.rox.RoxFocusSynchrony.class);
        eventClasses.put(app.sticker.FocusLayer.class, app.sticker.FocusSettingsSubscriber.class);
    }

    private FocusEventClassRegistry() {
    }
}

package filterevents;

import java.util.HashMap;
import java.util.Map;

/**
 * Subscriber class of each class of the ui.filter package that takes events; read by its IMGLYEvents.
 */
public final class FilterEventClasses {
    public static final Map<Class<?>, Class<?>> eventClasses = new HashMap<>();

    static {
        eventClasses.put(ly.img.android.pesdk.backend.operator.preview.GlFilterOperation.class, ly.img.android.pesdk.backend.operator.preview.PreviewFilterSynchrony.class);
    }

    private FilterEventClasses() {
    }
}

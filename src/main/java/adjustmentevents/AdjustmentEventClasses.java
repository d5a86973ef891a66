package adjustmentevents;

import java.util.HashMap;
import java.util.Map;

/**
 * Subscriber class of each class of the ui.adjustment package that takes events; read by its IMGLYEvents.
 */
public final class AdjustmentEventClasses {
    public static final Map<Class<?>, Class<?>> eventClasses = new HashMap<>();

    static {
        eventClasses.put(ly.img.android.pesdk.backend.operator.rox.RoxAdjustOperation.class, ly.img.android.pesdk.backend.operator.rox.RoxAdjustSynchrony.class);
        eventClasses.put(ly.img.android.pesdk.backend.operator.rox.RoxClarityOperation.class, ly.img.android.pesdk.backend.operator.rox.RoxClaritySynchrony.class);
        eventClasses.put(ly.img.android.pesdk.backend.operator.rox.RoxSharpnessOperation.class, ly.img.android.pesdk.backend.operator.rox.RoxSharpnessSynchrony.class);
    }

    private AdjustmentEventClasses() {
    }
}

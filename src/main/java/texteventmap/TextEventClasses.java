package texteventmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Subscriber class of each class of the text tool that takes events; read by its IMGLYEvents.
 */
public final class TextEventClasses {
    public static final Map<Class<?>, Class<?>> eventClasses = new HashMap<>();

    static {
        eventClasses.put(ly.img.android.pesdk.ui.panels.TextOptionToolPanel.class, ly.img.android.pesdk.ui.panels.TextOptionEventHandler.class);
        eventClasses.put(app.sticker.TextLayerRenderer.class, app.sticker.HorizontalFlipReplaySubscriber.class);
    }

    private TextEventClasses() {
    }
}

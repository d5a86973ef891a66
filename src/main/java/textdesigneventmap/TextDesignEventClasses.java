package textdesigneventmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Subscriber class of each class of the text design tool that takes events; read by its IMGLYEvents.
 */
public final class TextDesignEventClasses {
    public static final Map<Class<?>, Class<?>> eventClasses = new HashMap<>();

    static {
        eventClasses.put(ly.img.android.pesdk.ui.panels.TextDesignOptionToolPanel.class, ly.img.android.pesdk.ui.panels.TextDesignOptionEventHandler.class);
        eventClasses.put(app.sticker.MirrorableStickerRenderer.class, app.sticker.HorizontalFlipSubscriber.class);
    }

    private TextDesignEventClasses() {
    }
}

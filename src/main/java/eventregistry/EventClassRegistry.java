/*
 * Maps each event-taking class of the editor UI to the subscriber class that delivers its events
 * to it. The static block fills the map when the class is first loaded.
 */
package eventregistry;

import java.util.HashMap;
import java.util.Map;

/**
 * Subscriber class of each class of the ui package that takes events; read by its IMGLYEvents.
 */
public final class EventClassRegistry {
    /**
     * A plain HashMap keyed by the exact class, so a subclass of a listed class finds no entry
     * unless it is put in itself.
     */
    public static final Map<Class<?>, Class<?>> classMap = new HashMap<>();

    static {
        classMap.put(ly.img.android.pesdk.ui.activity.EditorActivity.class, ly.img.android.pesdk.ui.activity.MainThreadEventHandler.class);
        classMap.put(ly.img.android.pesdk.ui.model.state.UiStateMenu.class, events.LayerListEventHandler.class);
        classMap.put(ly.img.android.pesdk.ui.model.state.UiState.class, events.ToolStackEventHandler.class);
        classMap.put(ly.img.android.pesdk.ui.panels.MenuToolPanel.class, ly.img.android.pesdk.ui.panels.MenuToolEventHandler.class);
        classMap.put(ly.img.android.pesdk.ui.panels.FrameOptionToolPanel.class, ly.img.android.pesdk.ui.panels.FrameOptionEventHandler.class);
        classMap.put(ly.img.android.pesdk.ui.panels.FrameToolPanel.class, ly.img.android.pesdk.ui.panels.FrameToolEventHandler.class);
        classMap.put(ly.img.android.pesdk.ui.panels.StickerOptionToolPanel.class, ly.img.android.pesdk.ui.panels.StickerOptionEventHandler.class);
        classMap.put(ly.img.android.pesdk.ui.panels.TransformToolPanel.class, ly.img.android.pesdk.ui.panels.TransformToolEventHandler.class);
    }

    /**
     * The private constructor allows no instances, so the registry is reached only through its
     * static map.
     */
    private EventClassRegistry() {
    }
}

/*
 * Builds one static lookup table that pairs 18 classes with 18 others, all filled in the static
 * initializer the first time this class is loaded. The JVM runs that initializer under its
 * class-init lock, so any code that reaches accessorMap through this class sees all entries. The
 * field is final but the HashMap it holds is not, so later puts or removals by other code stay
 * possible. A HashMap keyed by Class matches only the exact class object, so a subclass of a
 * listed key finds no entry unless it is listed itself.
 */
package ly.img.android.events;

import java.util.HashMap;

import ly.img.android.opengl.egl.GlEventSource;
import ly.img.android.opengl.egl.GlEventSynchrony;
import ly.img.android.pesdk.backend.layer.base.EditorLayerBase;
import ly.img.android.pesdk.backend.layer.base.ShowStateLayer;
import ly.img.android.pesdk.backend.layer.base.TransformationMainThreadLayer;
import ly.img.android.pesdk.backend.layer.base.TransformationSynchronyLayer;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.VideoState;
import ly.img.android.pesdk.backend.model.state.VideoStateEventSync;
import ly.img.android.pesdk.backend.operator.rox.RoxCropMaskOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxLayerCombineOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxLoadOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxScreenOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxWatermarkOperation;
import ly.img.android.pesdk.backend.views.EditorView;
import ly.img.android.pesdk.backend.views.StateEventsView;

import app.sticker.AspectRotationLayer;
import app.sticker.AspectRotationTarget;

import eventsync.TransformSettingsEventSync;
import eventsync.EditorShowStateEventSync;

/**
 * Final and without instance state, it cannot be subclassed and is used only through its static
 * field.
 */
public final class $EventAccessorMap {
    // Maps each event-aware class to its generated event accessor class.
    public static final HashMap<Class<?>, Class<?>> accessorMap = new HashMap<Class<?>, Class<?>>();

    static {
        // Every key below is distinct, so no put overwrites another. Adding a key that is already
        // present would replace its earlier value, because HashMap.put keeps only the last value
        // for a key.
        accessorMap.put(EditorLayerBase.class, TransformationMainThreadLayer.class);
        accessorMap.put(AspectRotationTarget.class, AspectRotationLayer.class);
        accessorMap.put(TransformSettings.class, TransformSettingsEventSync.class);
        accessorMap.put(EditorView.class, StateEventsView.class);
        accessorMap.put(ShowStateLayer.class, TransformationSynchronyLayer.class);
        accessorMap.put(GlEventSource.class, GlEventSynchrony.class);
        accessorMap.put(VideoState.class, VideoStateEventSync.class);
        // Fully qualified names here and further down take the place of imports and refer to the
        // same classes at runtime.
        accessorMap.put(ly.img.android.pesdk.backend.views.abstracts.AbstractGlView.class, ly.img.android.pesdk.backend.views.abstracts.ResumeEventView.class);
        accessorMap.put(RoxCropMaskOperation.class, ly.img.android.pesdk.backend.operator.rox.RoxCropMaskSynchrony.class);
        accessorMap.put(RoxLoadOperation.class, ly.img.android.pesdk.backend.operator.rox.RoxLoadWorker.class);
        accessorMap.put(EditorShowState.class, EditorShowStateEventSync.class);
        accessorMap.put(LayerListSettings.class, ly.img.android.pesdk.backend.model.state.LayerListSettingsEventSync.class);
        accessorMap.put(RoxLayerCombineOperation.class, ly.img.android.pesdk.backend.operator.rox.RoxLayerCombineSynchrony.class);
        accessorMap.put(RoxScreenOperation.class, ly.img.android.pesdk.backend.operator.rox.RoxScreenSynchrony.class);
        accessorMap.put(LoadState.class, ly.img.android.pesdk.backend.model.state.LoadStateEventSync.class);
        accessorMap.put(RoxWatermarkOperation.class, ly.img.android.pesdk.backend.operator.rox.RoxWatermarkSynchrony.class);
        accessorMap.put(ly.img.android.pesdk.backend.model.state.SolvoNoConfig.class, ly.img.android.pesdk.backend.model.state.SolvoNoConfigEventSync.class);
        // This is the last of the 18 entries. The table is complete once this block ends, before
        // any read of accessorMap through this class can return.
        accessorMap.put(app.sticker.BrushPaintLayer.class, app.sticker.CancelLayerSubscriber.class);
    }
}

/*
 * Holds the editor's ordered list of layer settings, the preview background color and which layer
 * is selected or active, and fires a change event for each of these edits. The list is guarded by
 * a read-write lock: mutators take the write lock, and outside callers read between startRead and
 * endRead. Adding a layer binds it to the services, attaches it and sizes its handler to the
 * current canvas and image rect; onImageRectChanged repeats that sizing for every layer. onCreate
 * either builds the full stack around fixed built-in layers or only resolves and binds restored
 * entries, and writeToParcel keeps static layers only as references.
 */
package ly.img.android.pesdk.backend.model.state;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import ly.img.android.AppContext;
import ly.img.android.Attributes;
import ly.img.android.Colors;
import ly.img.android.pesdk.backend.layer.base.LayerHandler;
import ly.img.android.pesdk.backend.model.constant.RevertStrategy;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.model.state.UiConfigTheme;

import core.LayerList;
import services.ServiceContainer;

/**
 * LayerListSettings is a setting in charge of handling all {@link AbsLayerSettings} instances.
 * it also maintains the preview's background color and the active and selected layer instances.
 */
public class LayerListSettings extends ImglySettings {

    /**
     * Rebuilds an instance through the Parcel constructor; the Parcelable contract requires this
     * static field to be named CREATOR.
     */
    public static final Parcelable.Creator<LayerListSettings> CREATOR = new Parcelable.Creator<LayerListSettings>() {
        public LayerListSettings createFromParcel(Parcel in) {
            return new LayerListSettings(in);
        }

        public LayerListSettings[] newArray(int size) {
            return new LayerListSettings[size];
        }
    };
    /**
     * Kept in back-to-front order, so the last index counts as the top layer; reverted as a whole
     * list through the SETTINGS_LIST_REVERT strategy.
     */
    @Settings.RevertibleField(strategy = RevertStrategy.SETTINGS_LIST_REVERT)
    private LayerList layers = null;
    /**
     * Red, green, blue, alpha, each from 0 to 1; stays null until setBackgroundColor runs or a
     * parcel carries a color.
     */
    private float[] backgroundColor = null;

    //region not parcelable variables
    private AbsUILayerState activeLayer;
    /**
     * Neither selection is parcelled; when activeLayer is set it wins over selectedLayer in
     * getActiveLayer.
     */
    private AbsLayerSettings selectedLayer;

    /**
     * Many readers may hold readLock at once, while writeLock excludes every reader and other
     * writer.
     */
    private ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    private Lock readLock = rwLock.readLock();
    private Lock writeLock = rwLock.writeLock();
    //endregion

    public LayerListSettings() {
    }

    /**
     * Reads the list and the color in the order writeToParcel wrote them; static layers come back
     * as AbsStaticLayerReferance entries that onCreate or restoreLayerAt resolve later.
     */
    protected LayerListSettings(Parcel in) {
        super(in);
        in.readList(layers = new LayerList(this), AbsLayerSettings.class.getClassLoader());
        backgroundColor = in.createFloatArray();
    }

    // resolves a static layer reference at the given position and binds the layer to the services
    private void restoreLayerAt(int position) {
        AbsLayerSettings layerSettings;
        writeLock.lock();
        try {
            ServiceContainer services = getServices();
            layerSettings = layers.get(position);
            // A parcelled static layer is only a reference, so it is swapped in place for the
            // instance resolved from the services before binding.
            if (layerSettings instanceof AbsStaticLayerReferance) {
                layerSettings = ((AbsStaticLayerReferance) layerSettings).resolve(services);
                layers.set(position, layerSettings);
            }

            layerSettings.bindTo(services);
        } finally {
            writeLock.unlock();
        }

        // Runs after the write lock is released, so the layer's own attach callback does not run
        // while this list is locked.
        layerSettings.onAttached();

    }

    /**
     * locks the list for reading, must be released with {@link #endRead()}
     */
    public void startRead() {
        readLock.lock();
    }

    /**
     * Appends the layer at the top, then selects it, which deactivates the previous selection and
     * fires SELECTED_LAYER.
     */
    public LayerListSettings addAndSelectLayer(AbsLayerSettings layerSettings) {
        addLayer(layerSettings);
        setSelected(layerSettings);
        return this;
    }

    /**
     * Inserts at the given index, shifting later layers one step toward the top; onCreate uses
     * this to put the built-in layers at the bottom.
     */
    public LayerListSettings addLayer(int position, AbsLayerSettings layerSettings) {
        writeLock.lock();
        layers.add(position, layerSettings);
        layerSettings.bindTo(getServices());
        layerSettings.onAttached();
        placeLayer(layerSettings);
        // Unlocked once placed: the renderer does not take a layer before it has its bounds.
        writeLock.unlock();
        // Events fire only after the lock is released, so listeners reading the list are not
        // blocked; ADD_LAYER is marked before LAYER_LIST.
        markChanged("LayerListSettings.ADD_LAYER");
        markChanged("LayerListSettings.LAYER_LIST");
        return this;
    }

    /**
     * add a new layer to the list
     */
    public LayerListSettings addLayer(AbsLayerSettings layerSettings) {
        writeLock.lock();
        layers.add(layerSettings);
        layerSettings.bindTo(getServices());
        layerSettings.onAttached();
        placeLayer(layerSettings);
        // Unlocked once placed: the renderer does not take a layer before it has its bounds.
        writeLock.unlock();
        markChanged("LayerListSettings.ADD_LAYER");
        markChanged("LayerListSettings.LAYER_LIST");
        return this;
    }

    /**
     * BRING_TO_FRONT is marked on every call, but LAYER_LIST only when the layer actually moves; a
     * layer already last stays where it is.
     */
    public LayerListSettings bringLayerToFront(AbsLayerSettings layerSettings) {
        markChanged("LayerListSettings.BRING_TO_FRONT");
        writeLock.lock();
        int lastIndex = layers.lastIndexOf(layerSettings);
        if (lastIndex != layers.lastIndex()) {
            // Removing and re-adding moves the layer to the end: with [A, B, C], bringing A
            // forward gives [B, C, A].
            layers.remove(layerSettings);
            layers.add(layerSettings);
            writeLock.unlock();
            markChanged("LayerListSettings.LAYER_LIST");
        } else {
            writeLock.unlock();
        }

        return this;
    }

    /**
     * notify the redraw of the main Preview
     */
    public void invalidatePreview() {
        markChanged("LayerListSettings.PREVIEW_DIRTY");
    }

    /**
     * Returns true when the layer, compared by reference, was the active or the selected one.
     * Clearing the active layer then calls setSelected with the unchanged selection, which takes
     * its reselect path: the canvas mode returns to the selected layer's mode and RESELECTED_LAYER
     * fires, or nothing happens if nothing is selected. Clearing the selection resets the canvas
     * mode to the default.
     */
    public boolean deselectLayer(AbsLayerSettings layerSettings) {
        if (activeLayer == layerSettings) {
            activeLayer = null;
            markChanged("LayerListSettings.ACTIVE_LAYER");
            // make selected layer active
            setSelected(selectedLayer);
            return true;
        } else if (selectedLayer == layerSettings) {
            setSelected(null);
            return true;
        }
        return false;
    }

    /**
     * returns the active layer or if not exist the selected one
     */
    public AbsLayerSettings getActiveLayer() {
        if (activeLayer == null) {
            return selectedLayer;
        } else {
            return activeLayer;
        }
    }

    public float[] getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Reverses setBackgroundColor by scaling each channel back to 0 to 255 and rounding, with
     * index 3 as alpha; a null color makes this throw a NullPointerException.
     */
    public int getBackgroundColorInt() {
        return Color.argb(
                Math.round(backgroundColor[3] * 255),
                Math.round(backgroundColor[0] * 255),
                Math.round(backgroundColor[1] * 255),
                Math.round(backgroundColor[2] * 255)
        );
    }

    /**
     * Returns the backing list itself, not a copy, so reads should be bracketed by startRead and
     * endRead.
     */
    public List<AbsLayerSettings> getLayerSettingsList() {
        return layers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        LayerListSettings settings = (LayerListSettings) o;
        // Beyond the superclass check, equality rests only on the layer lists; color and selection
        // are ignored, and only this object's read lock is taken.
        try {
            readLock.lock();
            return layers.equals(settings.layers);
        } finally {
            readLock.unlock();
        }
    }

    /**
     * return the current selected layer
     */
    public AbsLayerSettings getSelectedLayer() {
        return selectedLayer;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the superclass state and the layer list.
        int result = super.hashCode();
        result = 31 * result + layers.hashCode();
        return result;
    }

    public Boolean isTopLayer(AbsLayerSettings layerSettings) {
        readLock.lock();
        try {
            int last = layers.lastIndex();
            // The first check guards the case where no last index exists; the top match is by
            // reference.
            return last >= 0 && layers.get(last) == layerSettings;
        } finally {
            readLock.unlock();
        }
    }

    /**
     * end the read state of the variable
     */
    public void endRead() {
        readLock.unlock();
    }

    /**
     * Clears the selection while the layer is still listed, and calls onRemoved only after the
     * write lock is released.
     */
    public LayerListSettings removeLayer(AbsLayerSettings layerSettings) {
        markChanged("LayerListSettings.REMOVE_LAYER");
        if (selectedLayer == layerSettings) {
            setSelected(null);
        }
        writeLock.lock();
        layers.remove(layerSettings);
        writeLock.unlock();
        layerSettings.onRemoved();
        markChanged("LayerListSettings.LAYER_LIST");
        return this;
    }

    /**
     * set the current active layer, can be null
     */
    public LayerListSettings setActiveLayer(AbsUILayerState layerUIState) {
        // Passing the same state again does nothing; otherwise the old state is deactivated before
        // the new one is activated, and ACTIVE_LAYER fires once.
        if (activeLayer != layerUIState) {
            AbsUILayerState oldLayer = activeLayer;
            if (oldLayer != null) {
                oldLayer.setActive(false, false);
            }
            activeLayer = layerUIState;
            if (layerUIState != null) {
                layerUIState.setActive(true, false);
            } else {
                // With no active layer left, the canvas falls back to the default mode.
                getStateModel(EditorShowState.class).setCanvasMode(EditorShowState.DEFAULT_CANVAS_MODE);
            }
            markChanged("LayerListSettings.ACTIVE_LAYER");
        }
        return this;
    }

    /**
     * sets the preview's background color
     */
    public LayerListSettings setBackgroundColor(int colorInt) {
        // Stores the packed ARGB int as normalized floats in RGBA order: 0x80FF0000 becomes [1.0,
        // 0.0, 0.0, 128/255 ≈ 0.502]. A new array is made each time, so arrays returned earlier by
        // getBackgroundColor keep the old color.
        backgroundColor = new float[4];
        backgroundColor[0] = Color.red(colorInt) / 255f;
        backgroundColor[1] = Color.green(colorInt) / 255f;
        backgroundColor[2] = Color.blue(colorInt) / 255f;
        backgroundColor[3] = Color.alpha(colorInt) / 255f;
        markChanged("LayerListSettings.BACKGROUND_COLOR");
        return this;
    }

    /**
     * A layer added under an editor gets the stage size and image rect at once, as
     * onImageRectChanged gives them to the layers present then.
     */
    private void placeLayer(AbsLayerSettings layer) {
        if (getStateHandler() != null) {
            EditorShowState showState = getStateModel(EditorShowState.class);
            LayerHandler layerHandler = layer.getLayerHandler();
            layerHandler.setSize(showState.getCanvasRect().width(), showState.getCanvasRect().height());
            layerHandler.setBounds(showState.getImageRect());
        }
    }

    /**
     * Runs on EditorShowState.IMAGE_RECT through LayerListSettingsEventSync and gives every listed
     * layer the values placeLayer gives a new one.
     */
    void onImageRectChanged(EditorShowState editorShowState) {
        Rect imageRect = editorShowState.getImageRect();
        for (AbsLayerSettings layer : layers) {
            Rect clipRect = editorShowState.getCanvasRect();
            LayerHandler layerHandler = layer.getLayerHandler();
            layerHandler.setSize(clipRect.width(), clipRect.height());
            layerHandler.setBounds(imageRect);
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ServiceContainer serviceContainer = getServices();

        // Null unless the Parcel constructor filled it, so a fresh instance starts empty.
        if (layers == null) {
            layers = new LayerList(this);
        }

        StateHandler stateHandler = getStateHandler();

        // With a state handler the list is rebuilt around built-in layers; without one the
        // restored entries are only resolved and bound in place.
        if (stateHandler != null) {
            // Order layer from back to front
            AbsLayerSettings[] actionLayer = new AbsLayerSettings[]{
                    stateHandler.getStateModelByName("ly.img.android.pesdk.backend.model.state.ColorPipetteState", AbsLayerSettings.class),
                    stateHandler.getStateModelByName("ly.img.android.pesdk.backend.model.state.FocusSettings", AbsLayerSettings.class),
                    stateHandler.getStateModelByName("ly.img.android.pesdk.backend.model.state.OverlaySettings", AbsLayerSettings.class),
                    stateHandler.getStateModelByName("ly.img.android.pesdk.backend.model.state.TransformSettings", AbsLayerSettings.class),

            };

            AbsLayerSettings[] onTopLayer = new AbsLayerSettings[]{
                    stateHandler.getStateModelByName("ly.img.android.pesdk.backend.model.state.FrameSettings", AbsLayerSettings.class),
                    stateHandler.getStateModelByName("ly.img.android.pesdk.backend.model.state.BrushSettings", AbsLayerSettings.class),
            };
            boolean[] foundOnTopLayer = new boolean[onTopLayer.length];

            // i ends as the number of bottom layers inserted, which is the index of the first
            // restored entry. Example: restored [ref(Transform), Sticker] with all four bottom
            // models present becomes [ColorPipette, Focus, Overlay, Transform, ref(Transform),
            // Sticker], and the scan starts at 4.
            int i = 0;
            for (int j = 0; j < actionLayer.length; j++) {
                AbsLayerSettings layerSettings = actionLayer[j];
                if (layerSettings != null) {
                    addLayer(i, layerSettings);
                    i++;
                }
            }
            List<AbsLayerSettings> layerList = getLayerSettingsList();
            // The size is reread on every pass because the removal below shrinks the list.
            for (; i < layerList.size(); i++) {
                AbsLayerSettings layerSettings = layerList.get(i);
                if (layerSettings instanceof AbsStaticLayerReferance) {
                    // Here references are resolved against the state handler rather than the
                    // service container.
                    layerSettings = ((AbsStaticLayerReferance) layerSettings).resolve(stateHandler);
                    layerList.set(i, layerSettings);
                }

                layerSettings.bindTo(serviceContainer);


                for (int j = 0; j < onTopLayer.length; j++) {
                    if (onTopLayer[j] == layerSettings) {
                        foundOnTopLayer[j] = true;
                        break;
                    }
                }
                // An entry resolving to the same instance as an inserted bottom layer is a second
                // copy, so it is removed and i steps back to recheck the shifted slot; in the
                // example the Transform entry goes and Sticker moves to index 4.
                for (int j = 0; j < actionLayer.length; j++) {
                    if (actionLayer[j] == layerSettings) {
                        layerList.remove(i);
                        i--;
                        break;
                    }
                }

            }

            // Top layers not already listed are appended, Frame then Brush, so the example ends as
            // [ColorPipette, Focus, Overlay, Transform, Sticker, Frame, Brush]; a restored top
            // layer keeps its restored position and null models are skipped.
            for (int j = 0; j < onTopLayer.length; j++) {
                if (!foundOnTopLayer[j]) {
                    AbsLayerSettings topLayer = onTopLayer[j];
                    if (topLayer != null) {
                        addLayer(topLayer);
                    }
                }
            }
            // Only a missing color is filled in, from the theme's background attribute or, when
            // the theme lacks it, the default background color resource.
            if (backgroundColor == null) {
                int themeId = getStateModel(UiConfigTheme.class).getThemeResId();
                TypedArray theme = AppContext.get().obtainStyledAttributes(themeId, new int[]{Attributes.backgroundColor});
                int colorInt = theme.getColor(0, AppContext.getResources().getColor(Colors.defaultBackground));
                // TypedArray instances must be recycled after use.
                theme.recycle();
                setBackgroundColor(colorInt);
            }

            finishSetup();
        } else {
            // Each entry goes through restoreLayerAt, which resolves, binds and attaches it.
            for (int i = 0; i < layers.size(); i++) {
                restoreLayerAt(i);
            }
        }
    }

    /**
     * set's the current selected layer or null if none should be selected
     */
    public LayerListSettings setSelected(AbsLayerSettings layerSettings) {
        // Passing the current non-null selection again re-applies its canvas mode and fires
        // RESELECTED_LAYER instead of SELECTED_LAYER; passing null with nothing selected does
        // nothing. A newly selected layer is activated, but its canvas mode is not set here.
        if (selectedLayer != layerSettings) {
            if (selectedLayer != null) {
                selectedLayer.setActive(false, false);
            }
            selectedLayer = layerSettings;
            if (layerSettings != null) {
                layerSettings.setActive(true, false);
            } else {
                getStateModel(EditorShowState.class).setCanvasMode(EditorShowState.DEFAULT_CANVAS_MODE);
            }
            markChanged("LayerListSettings.SELECTED_LAYER");
        } else if (selectedLayer != null) {
            // A layer whose mode is null uses the default canvas mode.
            Integer layerMode = selectedLayer.getLayerMode();
            getStateModel(EditorShowState.class).setCanvasMode(layerMode != null ? layerMode : EditorShowState.DEFAULT_CANVAS_MODE);
            markChanged("LayerListSettings.RESELECTED_LAYER");
        }
        return this;
    }

    @Override
    public boolean hasChanges() {
        // True as soon as any layer reports changes; an empty list yields false.
        for (AbsLayerSettings layer : layers) {
            if (layer.hasChanges()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        List<AbsLayerSettings> writeList = new ArrayList<>(layers.size());

        for (int i = 0; i < layers.size(); i++) {
            AbsLayerSettings layerSettings = layers.get(i);

            // Temporary layers are left out and static layers become references, so the
            // unparcelled list keeps only these in their original relative order.
            if (!layerSettings.isTemporary()) {
                if (layerSettings.isStaticLayer()) {
                    // Static layers are written as a reference
                    writeList.add(new AbsStaticLayerReferance(layerSettings));
                } else {
                    writeList.add(layerSettings);
                }
            }
        }

        dest.writeList(writeList);
        // May write null, in which case createFloatArray in the constructor returns null and
        // onCreate later supplies the theme color.
        dest.writeFloatArray(backgroundColor);
    }
}

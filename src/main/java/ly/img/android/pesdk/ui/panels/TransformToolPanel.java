package ly.img.android.pesdk.ui.panels;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import app.asset.CropRatio;
import assets.AssetMap;
import crop.R;
import geometry.FloatRect;
import geometry.ImageSize;
import items.AspectItem;
import items.Cycling;
import items.DefaultAspectItem;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.ItemAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigAspect;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;

/**
 * The transform tool: the aspects of {@link UiConfigAspect} (choosing one crops the image to it, centred), a
 * quarter turn and the horizontal flip. Each change is a step of the panel's history.
 */
public class TransformToolPanel extends AbstractToolPanel implements ItemAdapter.ItemClickListener<AspectItem> {

    private final TransformSettings transformSettings;
    private final UiConfigAspect uiConfig;
    private final AssetMap<CropRatio> cropRatios;
    private ItemAdapter aspectAdapter;
    private View flipButton;

    @Keep
    public TransformToolPanel(StateHandler stateHandler) {
        super(stateHandler);
        transformSettings = stateHandler.getSettings(TransformSettings.class);
        uiConfig = stateHandler.getSettings(UiConfigAspect.class);
        cropRatios = stateHandler.getSettings(AssetConfig.class).getAssetMapOfClass(CropRatio.class);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.imgly_panel_tool_transform;
    }

    @Override
    protected Class[] getHistorySettings() {
        return new Class[]{TransformSettings.class};
    }

    @Override
    protected void onAttached(Context context, View view) {
        super.onAttached(context, view);
        aspectAdapter = new ItemAdapter();
        aspectAdapter.setDataSource(uiConfig.getAspects());
        aspectAdapter.setItemClickListener(this);
        HorizontalListView listView = view.findViewById(R.id.imgly_aspect_list);
        listView.setAdapter(aspectAdapter);
        view.findViewById(R.id.imgly_rotate_button).setOnClickListener(button -> rotate());
        flipButton = view.findViewById(R.id.imgly_flip_button);
        flipButton.setOnClickListener(button -> flip());
        updateAspect();
        updateHorizontalFlip();
        getStateHandler().getStateModel(LayerListSettings.class).setSelected(transformSettings);
    }

    @Override
    protected void onDetached() {
        getStateHandler().getStateModel(LayerListSettings.class).deselectLayer(transformSettings);
        aspectAdapter = null;
        flipButton = null;
    }

    /**
     * Crops the image to the item's ratio; the default item takes the whole image, the free one keeps the crop.
     */
    @Override
    public void onItemClick(AspectItem item) {
        CropRatio ratio = item instanceof DefaultAspectItem ? null : item.getAspectRatio(cropRatios);
        transformSettings.setAspect(ratio != null ? ratio : CropRatio.FREE_CROP);
        if (ratio == null) {
            setCropToImage();
        } else {
            cropToAspect();
        }
        saveLocalState();
    }

    /**
     * Turns the image a quarter clockwise; a fixed aspect is cropped again, so it stays upright.
     */
    public void rotate() {
        transformSettings.setRotation((transformSettings.getRotation() + 90) % 360);
        cropToAspect();
        saveLocalState();
    }

    public void flip() {
        transformSettings.setHorizontalFlipped(!transformSettings.isHorizontalFlipped());
        saveLocalState();
    }

    public void undo() {
        undoLocalState();
    }

    public void redo() {
        redoLocalState();
    }

    /**
     * Sets the largest centred crop rect of the current aspect, as seen after the rotation.
     */
    private void cropToAspect() {
        CropRatio aspect = transformSettings.getAspect();
        if (aspect.isFree()) {
            return;
        }
        ImageSize size = sourceSize();
        boolean turned = Math.round(transformSettings.getRotation()) % 180 != 0;
        FloatRect crop = FloatRect.obtain(
                turned ? aspect.getHeight() : aspect.getWidth(),
                turned ? aspect.getWidth() : aspect.getHeight(),
                (float) size.width, (float) size.height);
        transformSettings.setCropRect(crop);
        crop.recycle();
    }

    /**
     * @return the size of the image, measured now if the editor has not measured it yet
     */
    private ImageSize sourceSize() {
        LoadState loadState = getStateHandler().getStateModel(LoadState.class);
        if (!loadState.isSourceKnown()) {
            loadState.loadSourceInfo();
        }
        return loadState.getSourceSize();
    }

    private void setCropToImage() {
        ImageSize size = sourceSize();
        FloatRect crop = FloatRect.obtain(0, 0, size.width, size.height);
        transformSettings.setCropRect(crop);
        crop.recycle();
    }

    /**
     * Selects the list entry of the current aspect; a cycling entry is turned to it.
     */
    public void updateAspect() {
        if (aspectAdapter == null) {
            return;
        }
        String aspectId = transformSettings.getAspect().getIdentifier();
        for (AspectItem item : uiConfig.getAspects()) {
            if (item instanceof Cycling && ((Cycling<?>) item).getIds().contains(aspectId)) {
                ((Cycling<?>) item).setCurrentId(aspectId);
            }
            if (aspectId.equals(item.getId())) {
                aspectAdapter.setSelectedItem(item);
                return;
            }
        }
    }

    public void updateHorizontalFlip() {
        if (flipButton != null) {
            flipButton.setSelected(transformSettings.isHorizontalFlipped());
        }
    }
}

/*
 * Binds the brush option lists and a slider to BrushSettings while attached. Attaching also
 * listens to the painting and selects the brush layer; detaching reverses both. sliderOption
 * records whether the slider edits size or hardness, and colour clicks write straight into
 * BrushSettings. A history step is saved for each added chunk and for a delete.
 */
package ly.img.android.pesdk.ui.panels;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import java.util.Collections;

import items.BaseItem;
import items.ColorItem;
import ly.img.android.pesdk.R;
import ly.img.android.pesdk.backend.model.state.BrushSettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.ItemAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigBrush;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.ui.widgets.SeekSlider;
import paint.PaintChunk;
import paint.Painting;

/**
 * The brush tool: selects the brush layer so drags paint; the options choose the colour (4), size (1) or hardness
 * (5) of the next stroke; the quick options delete the painting (7), bring it to the front (6), undo (3) and redo (2).
 * Each new stroke is a step of the tool's history.
 */
public class BrushToolPanel extends AbstractToolPanel implements ItemAdapter.ItemClickListener<BaseItem>,
        SeekSlider.OnSeekBarChangeListener, Painting.PaintingListener {

    private static final int OPTION_SIZE = 1;
    private static final int OPTION_COLOR = 4;
    private static final int OPTION_HARDNESS = 5;
    private static final int QUICK_REDO = 2;
    private static final int QUICK_UNDO = 3;
    private static final int QUICK_TO_FRONT = 6;
    private static final int QUICK_DELETE = 7;

    private final BrushSettings brushSettings;
    private final UiConfigBrush uiConfigBrush;
    private final LayerListSettings layerListSettings;
    private SeekSlider slider;
    private View colorList;
    /**
     * -1 means neither size nor hardness has been chosen, so slider changes are ignored until one
     * is.
     */
    private int sliderOption = -1;

    @Keep
    public BrushToolPanel(StateHandler stateHandler) {
        super(stateHandler);
        brushSettings = stateHandler.getStateModel(BrushSettings.class);
        uiConfigBrush = stateHandler.getStateModel(UiConfigBrush.class);
        layerListSettings = stateHandler.getStateModel(LayerListSettings.class);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.imgly_panel_tool_brush;
    }

    @Override
    protected Class[] getHistorySettings() {
        return new Class[]{BrushSettings.class};
    }

    @Override
    protected void onAttached(Context context, View panelView) {
        super.onAttached(context, panelView);
        list(panelView, R.id.imgly_brush_option_list, uiConfigBrush.getOptionList());
        list(panelView, R.id.imgly_brush_quick_option_list, uiConfigBrush.getQuickOptionList());
        // list() first sets this panel as the click listener. The colour adapter then gets its own
        // listener, so a colour click sets the resolved colour int on BrushSettings instead of
        // going through onItemClick.
        ItemAdapter colors = list(panelView, R.id.imgly_brush_color_list, uiConfigBrush.getColors());
        colors.setItemClickListener(item -> brushSettings.setBrushColor(((ColorItem) item).getColorSource().resolveColor()));
        colorList = panelView.findViewById(R.id.imgly_brush_color_list);
        slider = panelView.findViewById(R.id.imgly_brush_option_slider);
        // 100 steps between the minimum and maximum set later by onItemClick.
        slider.setSteps(100);
        slider.setOnSeekBarChangeListener(this);
        // Registered so that each new stroke (onChunkAdded) saves a history step. onDetached
        // removes it, and the brush layer selection below is undone there too.
        brushSettings.getPainting().addListener(this);
        layerListSettings.setSelected(brushSettings);
    }

    private ItemAdapter list(View panelView, int id, java.util.List<? extends BaseItem> items) {
        ItemAdapter adapter = new ItemAdapter();
        adapter.setDataSource(items);
        adapter.setItemClickListener(this);
        ((HorizontalListView) panelView.findViewById(id)).setAdapter(adapter);
        return adapter;
    }

    @Override
    protected void onDetached() {
        brushSettings.getPainting().removeListener(this);
        layerListSettings.deselectLayer(brushSettings);
    }

    @Override
    public void onItemClick(BaseItem item) {
        // Option ids (1, 4, 5) and quick option ids (2, 3, 6, 7) are distinct, so one switch
        // serves both lists; unknown ids do nothing.
        switch (item.getItemId()) {
            case OPTION_SIZE:
            case OPTION_HARDNESS:
                sliderOption = item.getItemId();
                // The colour list and the slider take turns: each option shows one and hides the
                // other.
                colorList.setVisibility(View.GONE);
                slider.setVisibility(View.VISIBLE);
                if (sliderOption == OPTION_SIZE) {
                    // The range is set before the value, so the current size is placed within the
                    // configured minimum and maximum.
                    slider.setMinMax(uiConfigBrush.getMinimumSize(), uiConfigBrush.getMaximumSize());
                    slider.setValue(brushSettings.getBrushSize());
                } else {
                    slider.setMinMax(uiConfigBrush.getMinimumHardness(), uiConfigBrush.getMaximumHardness());
                    slider.setValue(brushSettings.getBrushHardness());
                }
                break;
            case OPTION_COLOR:
                slider.setVisibility(View.GONE);
                colorList.setVisibility(View.VISIBLE);
                break;
            case QUICK_DELETE:
                // Reverting to an empty chunk list clears every stroke. The cleared state is then
                // saved as a step, so undo can restore the strokes.
                brushSettings.getPainting().revertState(Collections.<PaintChunk>emptyList());
                saveLocalState();
                break;
            case QUICK_TO_FRONT:
                // Reorders layers only; no history step is saved for it.
                layerListSettings.bringLayerToFront(brushSettings);
                break;
            case QUICK_UNDO:
                undoLocalState();
                break;
            case QUICK_REDO:
                redoLocalState();
                break;
        }
    }

    @Override
    public void onOpacityChanged(SeekSlider seekBar, float value) {
        // Writes only the property that onItemClick last chose; with sliderOption still -1, the
        // value is dropped.
        if (sliderOption == OPTION_SIZE) {
            brushSettings.setBrushSize(value);
        } else if (sliderOption == OPTION_HARDNESS) {
            brushSettings.setBrushHardness(value);
        }
    }

    @Override
    public void onSeekStarted(SeekSlider seekBar, float value) {
    }

    @Override
    public void onChunkAdded(Painting painting, PaintChunk newChunk) {
        // One history step per completed chunk, so undo removes strokes one at a time.
        saveLocalState();
    }

    /**
     * Removals and other painting changes save no step; steps come only from added chunks and the
     * delete option.
     */
    @Override
    public void onChunkRemoved(Painting painting, PaintChunk removedChunk) {
    }

    @Override
    public void onPaintingChanged(Painting painting) {
    }

    @Override
    public void onPaintingUpdated(Painting painting) {
    }
}

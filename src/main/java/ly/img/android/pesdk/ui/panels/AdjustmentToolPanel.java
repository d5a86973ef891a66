/*
 * Binds two item lists from UiConfigAdjustment and one slider to ColorAdjustmentSettings. Clicking
 * an adjustment makes it the selected one and sets the slider's range. Each slider change is
 * written through setValue and saved as a step on the panel's history level. refresh reads the
 * value back through getValue, so reset, undo and redo move the slider to the stored value. The
 * slider exists only between onAttached and onDetached, which is why selectAdjustment and refresh
 * check it for null.
 */
package ly.img.android.pesdk.ui.panels;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import items.AdjustmentItem;
import items.BaseItem;
import ly.img.android.pesdk.R;
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.ItemAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigAdjustment;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.ui.widgets.SeekSlider;

/**
 * The adjustment tool: the adjustments of {@link UiConfigAdjustment}, each driving one value of the
 * {@link ColorAdjustmentSettings} through the slider; reset (item 14) sets every value back, the options undo
 * (0) and redo (1) the panel's steps. The item ids are those of sdk/config's Adjustment.
 */
public class AdjustmentToolPanel extends AbstractToolPanel
        implements ItemAdapter.ItemClickListener<BaseItem>, SeekSlider.OnSeekBarChangeListener {

    /**
     * RESET is checked before the value mapping, so id 14 never reaches getValue or setValue,
     * which have no case for it. UNDO and REDO are matched only for items that are not
     * AdjustmentItem, so they do not clash with adjustment ids.
     */
    private static final int RESET = 14;
    private static final int UNDO = 0;
    private static final int REDO = 1;
    private static final int SLIDER_STEPS = 200;

    private final ColorAdjustmentSettings adjustmentSettings;
    private final UiConfigAdjustment uiConfig;
    private SeekSlider slider;
    private AdjustmentItem selectedAdjustment;

    @Keep
    public AdjustmentToolPanel(StateHandler stateHandler) {
        super(stateHandler);
        // Looked up once per panel instance; the tool stack creates a new panel each time the tool
        // is opened.
        adjustmentSettings = stateHandler.getSettings(ColorAdjustmentSettings.class);
        uiConfig = stateHandler.getSettings(UiConfigAdjustment.class);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.imgly_panel_tool_adjustment;
    }

    @Override
    protected Class[] getHistorySettings() {
        return new Class[]{ColorAdjustmentSettings.class};
    }

    @Override
    protected void onAttached(Context context, View view) {
        super.onAttached(context, view);
        slider = view.findViewById(R.id.imgly_adjustment_slider);
        slider.setSteps(SLIDER_STEPS);
        slider.setOnSeekBarChangeListener(this);

        ItemAdapter adjustmentAdapter = new ItemAdapter();
        // Both adapters report to this panel, so onItemClick tells their items apart by type and
        // then by id.
        adjustmentAdapter.setDataSource(uiConfig.getAdjustments());
        adjustmentAdapter.setItemClickListener(this);
        ((HorizontalListView) view.findViewById(R.id.imgly_adjustment_list)).setAdapter(adjustmentAdapter);

        ItemAdapter optionAdapter = new ItemAdapter();
        optionAdapter.setDataSource(uiConfig.getOptions());
        optionAdapter.setItemClickListener(this);
        ((HorizontalListView) view.findViewById(R.id.imgly_adjustment_option_list)).setAdapter(optionAdapter);
    }

    @Override
    protected void onDetached() {
        slider = null;
        selectedAdjustment = null;
    }

    @Override
    public void onItemClick(BaseItem item) {
        if (item instanceof AdjustmentItem) {
            if (item.getItemId() == RESET) {
                // The reset values are saved as a new step so undo can bring back the values from
                // before the reset; refresh then moves the slider to the new value of the selected
                // adjustment.
                adjustmentSettings.resetToDefaults();
                saveLocalState();
                refresh();
            } else {
                selectAdjustment((AdjustmentItem) item);
            }
        } else if (item.getItemId() == UNDO) {
            // refresh after undo and redo keeps the slider in line with the restored settings. It
            // does nothing until an adjustment has been selected.
            undoLocalState();
            refresh();
        } else if (item.getItemId() == REDO) {
            redoLocalState();
            refresh();
        }
    }

    /**
     * Shows the slider over the range of the adjustment, at its current value.
     */
    public void selectAdjustment(AdjustmentItem item) {
        selectedAdjustment = item;
        if (slider != null) {
            // Gamma (id 3) gets the range 0 to 2. Every other adjustment gets -1 to 1, where a
            // value of 0 puts the thumb in the middle.
            boolean gamma = item.getItemId() == 3;
            slider.setMinMax(gamma ? 0f : -1f, gamma ? 2f : 1f);
            slider.setVisibility(View.VISIBLE);
        }
        // Reads the adjustment's current value into the slider. With no slider attached, the
        // selection is still kept for the next refresh.
        refresh();
    }

    @Override
    public void refresh() {
        if (slider != null && selectedAdjustment != null) {
            slider.setValue(getValue(selectedAdjustment.getItemId()));
        }
    }

    @Override
    public void onOpacityChanged(SeekSlider seekBar, float value) {
        if (selectedAdjustment != null) {
            // Every slider callback writes the value and saves a history step on the panel's
            // level.
            setValue(selectedAdjustment.getItemId(), value);
            saveLocalState();
        }
    }

    @Override
    public void onSeekStarted(SeekSlider seekBar, float value) {
    }

    /**
     * Maps ids 3 to 13 and 15 to their getters. Any other id throws, and because selectAdjustment
     * calls refresh, an adjustment item with an unmapped id throws as soon as it is selected while
     * the slider is attached.
     */
    private float getValue(int adjustmentId) {
        switch (adjustmentId) {
            case 3: return adjustmentSettings.getGamma();
            case 4: return adjustmentSettings.getClarity();
            case 5: return adjustmentSettings.getContrast();
            case 6: return adjustmentSettings.getSaturation();
            case 7: return adjustmentSettings.getBrightness();
            case 8: return adjustmentSettings.getTemperature();
            case 9: return adjustmentSettings.getHighlight();
            case 10: return adjustmentSettings.getExposure();
            case 11: return adjustmentSettings.getShadow();
            case 12: return adjustmentSettings.getBlacks();
            case 13: return adjustmentSettings.getWhites();
            case 15: return adjustmentSettings.getSharpness();
            default: throw new IllegalArgumentException("No adjustment " + adjustmentId);
        }
    }

    /**
     * Must map the same ids to the same values as getValue, or the slider would show one value and
     * write another.
     */
    private void setValue(int adjustmentId, float value) {
        switch (adjustmentId) {
            case 3: adjustmentSettings.setGamma(value); break;
            case 4: adjustmentSettings.setClarity(value); break;
            case 5: adjustmentSettings.setContrast(value); break;
            case 6: adjustmentSettings.setSaturation(value); break;
            case 7: adjustmentSettings.setBrightness(value); break;
            case 8: adjustmentSettings.setTemperature(value); break;
            case 9: adjustmentSettings.setHighlight(value); break;
            case 10: adjustmentSettings.setExposure(value); break;
            case 11: adjustmentSettings.setShadow(value); break;
            case 12: adjustmentSettings.setBlacks(value); break;
            case 13: adjustmentSettings.setWhites(value); break;
            case 15: adjustmentSettings.setSharpness(value); break;
            default: throw new IllegalArgumentException("No adjustment " + adjustmentId);
        }
    }
}

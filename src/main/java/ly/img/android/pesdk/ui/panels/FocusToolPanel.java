/*
 * Runs the focus tool panel. onAttached builds an adapter over the config's focus options and
 * preselects the item whose id equals the current mode's ordinal. It also sets a 0 to 1 slider to
 * the FocusSettings intensity and makes the focus settings the selected layer. Item clicks and
 * slider moves write FocusSettings and each save a step of the local history, which covers
 * FocusSettings alone. onDetached deselects the layer, so it is selected only while the panel is
 * attached.
 */
package ly.img.android.pesdk.ui.panels;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import items.FocusItem;
import ly.img.android.pesdk.R;
import ly.img.android.pesdk.backend.model.state.FocusSettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.ItemAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigFocus;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.ui.widgets.SeekSlider;

/**
 * The focus tool: its items (ids 0 to 4, in the order of {@link FocusSettings.MODE}) set the focus mode, the
 * slider the blur intensity.
 */
public class FocusToolPanel extends AbstractToolPanel implements ItemAdapter.ItemClickListener<FocusItem>, SeekSlider.OnSeekBarChangeListener {

    private final FocusSettings focusSettings;
    private final UiConfigFocus uiConfigFocus;
    private final LayerListSettings layerListSettings;
    private ItemAdapter adapter;

    @Keep
    public FocusToolPanel(StateHandler stateHandler) {
        super(stateHandler);
        focusSettings = stateHandler.getStateModel(FocusSettings.class);
        uiConfigFocus = stateHandler.getStateModel(UiConfigFocus.class);
        layerListSettings = stateHandler.getStateModel(LayerListSettings.class);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.imgly_panel_tool_focus;
    }

    @Override
    protected Class[] getHistorySettings() {
        return new Class[]{FocusSettings.class};
    }

    @Override
    protected void onAttached(Context context, View panelView) {
        super.onAttached(context, panelView);
        adapter = new ItemAdapter();
        adapter.setDataSource(uiConfigFocus.getOptionList());
        adapter.setItemClickListener(this);
        for (FocusItem item : uiConfigFocus.getOptionList()) {
            // Item ids are compared with the mode's ordinal; if several items share that id the
            // last one is selected, and if none matches nothing is.
            if (item.getItemId() == focusSettings.getFocusMode().ordinal()) {
                adapter.setSelectedItem(item);
            }
        }
        HorizontalListView list = panelView.findViewById(R.id.imgly_focus_option_list);
        list.setAdapter(adapter);
        SeekSlider slider = panelView.findViewById(R.id.imgly_focus_intensity_slider);
        slider.setMinMax(0f, 1f);
        slider.setSteps(100);
        slider.setValue(focusSettings.getIntensity());
        slider.setOnSeekBarChangeListener(this);
        // The focus layer stays selected while the panel is attached; onDetached reverses this.
        layerListSettings.setSelected(focusSettings);
    }

    @Override
    protected void onDetached() {
        layerListSettings.deselectLayer(focusSettings);
    }

    @Override
    public void onItemClick(FocusItem item) {
        // The item id indexes MODE.values(), so id 2 gives the third declared mode, and an id
        // outside 0 to the number of modes minus 1 throws ArrayIndexOutOfBoundsException.
        focusSettings.setFocusMode(FocusSettings.MODE.values()[item.getItemId()]);
        adapter.setSelectedItem(item);
        // Saving after the change makes the new mode one undoable step.
        saveLocalState();
    }

    @Override
    public void onOpacityChanged(SeekSlider seekBar, float value) {
        // Every value the slider reports becomes the blur intensity and its own history step.
        focusSettings.setIntensity(value);
        saveLocalState();
    }

    @Override
    public void onSeekStarted(SeekSlider seekBar, float value) {
    }
}

/*
 * Controls the frame option panel. Two ItemAdapters, for options and quick options, share this
 * panel as click listener, and the item id picks the action. Choosing width or opacity stores the
 * choice in sliderOption, and refresh sets the slider's range and value for it. Slider moves then
 * write that FrameSettings field and save a step of the local history, which covers FrameSettings
 * and LayerListSettings. FrameOptionEventHandler calls the handle methods on history, layer-list
 * and tool-stack events, and each of them ends in refresh.
 */
package ly.img.android.pesdk.ui.panels;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import frame.ToolIds;
import frame.ToolLayouts;
import items.BaseItem;
import ly.img.android.pesdk.backend.model.state.FrameSettings;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.ItemAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigFrame;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.ui.widgets.SeekSlider;

/**
 * The frame tool: its options open the frame chooser (5), or set the frame's width (3) or opacity (4) with the
 * slider; the quick option (0) removes the frame.
 */
public class FrameOptionToolPanel extends AbstractToolPanel implements ItemAdapter.ItemClickListener<BaseItem>, SeekSlider.OnSeekBarChangeListener {

    /**
     * The tool id that the replace option passes to UiStateMenu.openTool.
     */
    public static final String FRAME_LIST_TOOL_ID = "imgly_tool_frame_replacement";
    /**
     * Item ids that onItemClick acts on; an item with any other id does nothing.
     */
    private static final int OPTION_REPLACE = 5;
    private static final int OPTION_WIDTH = 3;
    private static final int OPTION_OPACITY = 4;
    private static final int OPTION_NONE = 0;

    private final FrameSettings frameSettings;
    private final UiConfigFrame uiConfigFrame;
    private SeekSlider slider;
    /**
     * The option the slider edits: -1 until width or opacity is chosen, then OPTION_WIDTH or
     * OPTION_OPACITY; unlike slider, it keeps its value through a detach.
     */
    private int sliderOption = -1;

    @Keep
    public FrameOptionToolPanel(StateHandler stateHandler) {
        super(stateHandler);
        frameSettings = stateHandler.getStateModel(FrameSettings.class);
        uiConfigFrame = stateHandler.getStateModel(UiConfigFrame.class);
    }

    @Override
    protected int getLayoutResource() {
        return ToolLayouts.frameOptionToolPanel;
    }

    @Override
    protected Class[] getHistorySettings() {
        // Frame history also covers LayerListSettings, so undo and redo restore the layer list
        // together with the frame settings.
        return new Class[]{FrameSettings.class, LayerListSettings.class};
    }

    @Override
    protected void onAttached(Context context, View panelView) {
        super.onAttached(context, panelView);
        ItemAdapter options = new ItemAdapter();
        options.setDataSource(uiConfigFrame.getOptionList());
        options.setItemClickListener(this);
        ((HorizontalListView) panelView.findViewById(ToolIds.optionList)).setAdapter(options);
        ItemAdapter quickOptions = new ItemAdapter();
        quickOptions.setDataSource(uiConfigFrame.getQuickOptionsList());
        quickOptions.setItemClickListener(this);
        ((HorizontalListView) panelView.findViewById(ToolIds.quickOptionList)).setAdapter(quickOptions);
        // No min and max are set here, because refresh sets the range for each option.
        slider = panelView.findViewById(ToolIds.optionSlider);
        slider.setSteps(100);
        slider.setOnSeekBarChangeListener(this);
    }

    @Override
    protected void onDetached() {
        slider = null;
    }

    @Override
    public void onItemClick(BaseItem item) {
        switch (item.getItemId()) {
            case OPTION_REPLACE:
                // Opens another tool; handleToolStackChanged refreshes this panel once it is the
                // selected panel again.
                getStateHandler().getStateModel(UiStateMenu.class).openTool(FRAME_LIST_TOOL_ID);
                break;
            case OPTION_WIDTH:
            case OPTION_OPACITY:
                // Changing the option only moves the slider to another field; no setting changes
                // and no history step is saved.
                sliderOption = item.getItemId();
                refresh();
                break;
            case OPTION_NONE:
                // Turning the frame off is saved as one history step.
                frameSettings.setFrameEnabled(false);
                saveLocalState();
                break;
        }
    }

    @Override
    public void onOpacityChanged(SeekSlider seekBar, float value) {
        // While sliderOption is still -1, no field is set, but a history step is saved all the
        // same.
        if (sliderOption == OPTION_WIDTH) {
            frameSettings.setFrameScale(value);
        } else if (sliderOption == OPTION_OPACITY) {
            frameSettings.setFrameOpacity(value);
        }
        saveLocalState();
    }

    @Override
    public void onSeekStarted(SeekSlider seekBar, float value) {
    }

    /** The frame changed: the slider shows the chosen option's value, hidden while there is no frame. */
    @Override
    public void refresh() {
        // A local copy of the field is checked once, and the rest of the method uses that one
        // reference.
        SeekSlider slider = this.slider;
        if (slider == null) {
            return;
        }
        // Example: sliderOption 3 with a real frame shows the slider; sliderOption -1 hides it
        // whatever the frame, and so does a frame config that is none.
        boolean show = sliderOption != -1 && !frameSettings.getFrameConfig().isNone();
        slider.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        if (sliderOption == OPTION_WIDTH) {
            // Width runs from 0 to 0.5 and opacity from 0 to 1, each over the 100 steps set in
            // onAttached.
            slider.setMinMax(0f, 0.5f);
            slider.setValue(frameSettings.getFrameScale());
        } else if (sliderOption == OPTION_OPACITY) {
            slider.setMinMax(0f, 1f);
            slider.setValue(frameSettings.getFrameOpacity());
        }
    }

    /** The tool stack changed: back on top, the panel shows the frame the chooser set. */
    protected void handleToolStackChanged(UiStateMenu uiStateMenu) {
        // Only the panel on top refreshes; a tool-stack change while another panel is selected is
        // ignored.
        if (uiStateMenu.getSelectedPanel() == this) {
            refresh();
        }
    }

    /** Undo or redo changed the history. */
    protected void handleHistoryChanged(HistoryState historyState) {
        // The history state argument is not read; every history change just refreshes.
        refresh();
    }

    /** The layer list changed. */
    protected void handleLayerListChanged() {
        refresh();
    }

    /** A history step was made or redone. */
    protected void handleHistoryStep() {
        refresh();
    }
}

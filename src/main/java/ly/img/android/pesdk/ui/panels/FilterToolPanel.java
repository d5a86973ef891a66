/*
 * Runs the filter tool panel. onAttached fills shownItems from the UI config, puts an ItemAdapter
 * over it, sets up a 0 to 1 intensity slider and then calls refresh to match the slider to
 * FilterSettings. A click on a category splices that category's items into shownItems right after
 * it, and removes the items of any category opened before. A click on a filter writes
 * FilterSettings and saves a step of the local history. undo and redo step that history and then
 * refresh, so the slider shows the restored settings.
 */
package ly.img.android.pesdk.ui.panels;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import assets.AssetMap;
import filter.R;
import filters.FilterAsset;
import items.AudioTrackListItem;
import items.FilterCategory;
import items.FilterItem;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.FilterSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.adapter.ItemAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigFilter;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.ui.widgets.SeekSlider;
import ly.img.android.pesdk.utils.DataSourceArrayList;

/**
 * The filter tool: the filters and categories of {@link UiConfigFilter}; a category opens its filters behind
 * it (a second tap closes them), a filter is set in the {@link FilterSettings}, the slider sets the intensity
 * of an adjustable filter. "None" takes the filter off. Each change is a step of the panel's history.
 */
public class FilterToolPanel extends AbstractToolPanel
        implements ItemAdapter.ItemClickListener<AudioTrackListItem>, SeekSlider.OnSeekBarChangeListener {

    /**
     * Number of slider steps across the 0 to 1 intensity range set in onAttached.
     */
    private static final int SLIDER_STEPS = 100;

    private final FilterSettings filterSettings;
    private final UiConfigFilter uiConfig;
    private final AssetMap<FilterAsset> filterAssets;
    /**
     * The adapter's backing list, which toggleCategory changes in place; it is final, so the
     * adapter set in onAttached keeps seeing the same instance.
     */
    private final DataSourceArrayList<AudioTrackListItem> shownItems = new DataSourceArrayList<>();
    /**
     * The category whose items currently follow it in shownItems, or null when none is open;
     * toggleCategory uses it to find the run of items to remove.
     */
    private FilterCategory openCategory;
    /**
     * Set in onAttached and cleared in onDetached; toggleCategory skips the notify while it is
     * null.
     */
    private ItemAdapter filterAdapter;
    /**
     * Also null while detached, which is why refresh tests it first.
     */
    private SeekSlider slider;

    @Keep
    public FilterToolPanel(StateHandler stateHandler) {
        super(stateHandler);
        filterSettings = stateHandler.getSettings(FilterSettings.class);
        uiConfig = stateHandler.getSettings(UiConfigFilter.class);
        // onItemClick uses this map to resolve a clicked FilterItem to its FilterAsset.
        filterAssets = stateHandler.getSettings(AssetConfig.class).getAssetMapOfClass(FilterAsset.class);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.imgly_panel_tool_filter;
    }

    @Override
    protected Class[] getHistorySettings() {
        // Only FilterSettings is in this panel's history, so undo and redo restore the filter and
        // intensity but not which category is open.
        return new Class[]{FilterSettings.class};
    }

    @Override
    protected void onAttached(Context context, View view) {
        super.onAttached(context, view);
        slider = view.findViewById(R.id.imgly_filter_intensity_slider);
        slider.setMinMax(0f, 1f);
        slider.setSteps(SLIDER_STEPS);
        slider.setOnSeekBarChangeListener(this);

        // The list is rebuilt from the config on every attach, so a category open before a detach
        // shows collapsed again; resetting openCategory keeps the field consistent with that.
        shownItems.clear();
        shownItems.addAll(uiConfig.getFilters());
        openCategory = null;
        filterAdapter = new ItemAdapter();
        filterAdapter.setDataSource(shownItems);
        filterAdapter.setItemClickListener(this);
        ((HorizontalListView) view.findViewById(R.id.imgly_filter_list)).setAdapter(filterAdapter);
        refresh();
    }

    @Override
    protected void onDetached() {
        filterAdapter = null;
        slider = null;
    }

    /**
     * @return the filters and categories the list shows, with the filters of the open category behind it
     */
    public DataSourceArrayList<AudioTrackListItem> getShownItems() {
        return shownItems;
    }

    @Override
    public void onItemClick(AudioTrackListItem item) {
        // Categories only change what the list shows; they touch no setting and save no history
        // step.
        if (item instanceof FilterCategory) {
            toggleCategory((FilterCategory) item);
        } else if (item instanceof FilterItem) {
            FilterAsset filter = item.getAsset(filterAssets);
            // A filter that does not resolve in the asset map is treated like NONE, and the
            // intensity goes back to 1.
            if (filter == null || filter == FilterAsset.NONE) {
                filterSettings.setFilter(FilterAsset.NONE);
                filterSettings.setIntensity(1f);
            } else {
                filterSettings.setFilter(filter);
            }
            // Saving after the setters makes the new filter one undoable step; refresh then shows
            // or hides the slider for it.
            saveLocalState();
            refresh();
        }
    }

    private void toggleCategory(FilterCategory category) {
        if (openCategory != null) {
            // Example: [A, B, C] with B open and holding 2 items is [A, B, b1, b2, C]; start is 2,
            // and subList(2, 4).clear() removes b1 and b2.
            int start = shownItems.indexOf(openCategory) + 1;
            shownItems.subList(start, start + openCategory.getItems().size()).clear();
        }
        // Tapping the open category again leaves the list collapsed; tapping another category
        // closes the old one and opens the new one.
        if (openCategory == category) {
            openCategory = null;
        } else {
            openCategory = category;
            // The index of the new category is looked up after the removal, so it is right even
            // when the category sat after the one just closed.
            shownItems.addAll(shownItems.indexOf(category) + 1, category.getItems());
        }
        if (filterAdapter != null) {
            filterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onOpacityChanged(SeekSlider seekBar, float value) {
        // Each value the slider reports becomes the intensity and its own history step.
        filterSettings.setIntensity(value);
        saveLocalState();
    }

    @Override
    public void onSeekStarted(SeekSlider seekBar, float value) {
    }

    /**
     * Restores the previous FilterSettings state from this panel's history, then matches the
     * slider to it.
     */
    public void undo() {
        undoLocalState();
        refresh();
    }

    public void redo() {
        redoLocalState();
        refresh();
    }

    /**
     * Shows the slider, at the intensity, while the filter is adjustable.
     */
    @Override
    public void refresh() {
        if (slider != null) {
            // Only filters that implement FilterAsset.Adjustable use the slider; INVISIBLE rather
            // than GONE keeps its space in the layout.
            boolean adjustable = filterSettings.getFilter() instanceof FilterAsset.Adjustable;
            slider.setVisibility(adjustable ? View.VISIBLE : View.INVISIBLE);
            // The value is set even while the slider is hidden, so it is already right once an
            // adjustable filter is picked.
            slider.setValue(filterSettings.getIntensity());
        }
    }
}

/*
 * Settings model for the filter screen. It holds one ConfigList of filter items that starts from
 * LutFilterPresets and is written to a Parcel after the superclass state.
 */
package ly.img.android.pesdk.ui.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import app.filter.lut.LutFilterPresets;
import config.ConfigList;

import ly.img.android.pesdk.backend.model.state.manager.Settings;

import items.AudioTrackListItem;

/**
 * This is the settings model for the Filter ui
 */
public class UiConfigFilter extends Settings<UiConfigFilter.FilterConfigKey> {
    public static final Parcelable.Creator<UiConfigFilter> CREATOR = new Parcelable.Creator<UiConfigFilter>() {
        public UiConfigFilter createFromParcel(Parcel in) {
            return new UiConfigFilter(in);
        }

        public UiConfigFilter[] newArray(int size) {
            return new UiConfigFilter[size];
        }
    };

    /**
     * Single list shared with callers: getFilters returns it directly, and setFilters changes its
     * items rather than replacing it.
     */
    private ConfigList<AudioTrackListItem> filters;

    /**
     * Use this to instantiate
     */
    public UiConfigFilter() {
        super(UiConfigFilter.FilterConfigKey.class);
        // Starts with the preset filters: None and the seven categories.
        filters = LutFilterPresets.createFilterCategories();
    }

    /**
     * Must read in the order writeToParcel wrote: superclass state, then the filter list.
     */
    protected UiConfigFilter(Parcel in) {
        super(in);
        filters = ConfigList.readListFromParcel(in, AudioTrackListItem.class.getClassLoader());
    }

    /**
     * Get the configured list of filter.
     */
    public ConfigList<AudioTrackListItem> getFilters() {
        return filters;
    }

    /**
     * Set your own filter-items.
     */
    public void setFilters(ArrayList<AudioTrackListItem> filters) {
        // Calls setItems on the existing list instead of assigning the field, so a list fetched
        // earlier from getFilters is still the one this config uses.
        this.filters.setItems(filters);
    }

    @Override
    public boolean isExportable() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(filters);
    }

    /**
     * Key type given to the Settings superclass; CONFIG_DIRTY is its only value.
     */
    enum FilterConfigKey {
        CONFIG_DIRTY
    }
}

/*
 * Settings model for the overlay screen. It keeps the selectable overlays, which are empty by
 * default, and a default set of blend modes. Both lists are parceled after the superclass state in
 * a fixed order, which the Parcel constructor reads back.
 */
package ly.img.android.pesdk.ui.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import config.ConfigList;

import ly.img.android.pesdk.backend.model.constant.BlendMode;
import ly.img.android.pesdk.backend.model.state.manager.Settings;

import items.BlendModeItem;
import items.OverlayItem;

import overlay.OverlayType;

/**
 * This is the settings model for the Overlay ui
 */
public class UiConfigOverlay extends Settings<UiConfigOverlay.OverlayConfigKey> {
    public static final Parcelable.Creator<UiConfigOverlay> CREATOR = new Parcelable.Creator<UiConfigOverlay>() {
        public UiConfigOverlay createFromParcel(Parcel in) {
            return new UiConfigOverlay(in);
        }

        public UiConfigOverlay[] newArray(int size) {
            return new UiConfigOverlay[size];
        }
    };

    /**
     * Starts empty; it is filled by setOverlays or through the list that getOverlays returns.
     */
    private ConfigList<OverlayItem> overlays;
    /**
     * Blend-mode choices offered for overlays.
     */
    private ConfigList<BlendModeItem> blendModes;

    /**
     * Use this to instantiate
     */
    public UiConfigOverlay() {
        super(UiConfigOverlay.OverlayConfigKey.class);
        overlays = new ConfigList<>();
        blendModes = new ConfigList<>();
        {
            // Nine entries, each pairing an OverlayType with the BlendMode of the same name, kept
            // in this order.
            blendModes.add(new BlendModeItem(OverlayType.NORMAL, BlendMode.NORMAL));
            blendModes.add(new BlendModeItem(OverlayType.MULTIPLY, BlendMode.MULTIPLY));
            blendModes.add(new BlendModeItem(OverlayType.OVERLAY, BlendMode.OVERLAY));
            blendModes.add(new BlendModeItem(OverlayType.SCREEN, BlendMode.SCREEN));
            blendModes.add(new BlendModeItem(OverlayType.LIGHTEN, BlendMode.LIGHTEN));
            blendModes.add(new BlendModeItem(OverlayType.SOFT_LIGHT, BlendMode.SOFT_LIGHT));
            blendModes.add(new BlendModeItem(OverlayType.HARD_LIGHT, BlendMode.HARD_LIGHT));
            blendModes.add(new BlendModeItem(OverlayType.DARKEN, BlendMode.DARKEN));
            blendModes.add(new BlendModeItem(OverlayType.COLOR_BURN, BlendMode.COLOR_BURN));
        }
    }

    /**
     * Reads superclass state, then overlays, then blend modes, mirroring writeToParcel; reordering
     * either side mixes up the two lists.
     */
    protected UiConfigOverlay(Parcel in) {
        super(in);
        overlays = ConfigList.readListFromParcel(in, OverlayItem.class.getClassLoader());
        blendModes = ConfigList.readListFromParcel(in, BlendModeItem.class.getClassLoader());
    }

    /**
     * Get the selectable Blend-Modes for the overlays
     */
    public ConfigList<BlendModeItem> getBlendModes() {
        return blendModes;
    }

    /**
     * This is the collection of all the selectable overlays items.
     */
    public ConfigList<OverlayItem> getOverlays() {
        return overlays;
    }

    /**
     * Set your own list of items to select an overlay effect from.
     */
    public void setOverlays(ArrayList<OverlayItem> overlays) {
        // Replaces the items of the existing list via setItems. The field is not reassigned here,
        // so a list obtained earlier from getOverlays remains this config's list.
        this.overlays.setItems(overlays);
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
        // The order here must match the Parcel constructor: overlays first, then blend modes.
        dest.writeList(overlays);
        dest.writeList(blendModes);
    }

    /**
     * Key type handed to the Settings superclass; it holds only CONFIG_DIRTY.
     */
    enum OverlayConfigKey {
        CONFIG_DIRTY
    }
}

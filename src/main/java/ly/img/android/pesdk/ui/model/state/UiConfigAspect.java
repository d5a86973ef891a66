package ly.img.android.pesdk.ui.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import aspect.AspectIcons;
import aspect.AspectType;

import config.ConfigList;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.manager.Settings;

import items.AspectItem;
import items.CyclingItem;
import items.DefaultAspectItem;

/**
 * This is the settings model for the Aspect ui
 */
public class UiConfigAspect extends Settings<UiConfigAspect.AspectConfigKey> {
    public static final Parcelable.Creator<UiConfigAspect> CREATOR = new Parcelable.Creator<UiConfigAspect>() {
        public UiConfigAspect createFromParcel(Parcel in) {
            return new UiConfigAspect(in);
        }

        public UiConfigAspect[] newArray(int size) {
            return new UiConfigAspect[size];
        }
    };

    private ConfigList<AspectItem> aspects;
    /**
     * Default used until setToolVisibility is called; parcels carry it as an ordinal.
     */
    private ToolVisibility toolVisibility = ToolVisibility.SHOW_TOOL_WHEN_CROP_UNMATCHED;

    /**
     * Use this to instantiate
     */
    public UiConfigAspect() {
        super(UiConfigAspect.AspectConfigKey.class);
        aspects = new ConfigList<>();
        // DefaultAspectItem is first. Each CyclingItem holds two ids, such as imgly_crop_16_9 and
        // imgly_crop_9_16.
        aspects.add(new DefaultAspectItem());
        aspects.add(new AspectItem("imgly_crop_free", AspectType.CROP_FREE, ImageSource.create(AspectIcons.CROP_FREE)));
        aspects.add(new AspectItem("imgly_crop_1_1", AspectType.CROP_1_1));
        aspects.add(new CyclingItem(new AspectItem("imgly_crop_16_9"), new AspectItem("imgly_crop_9_16")));
        aspects.add(new CyclingItem(new AspectItem("imgly_crop_4_3"), new AspectItem("imgly_crop_3_4")));
        aspects.add(new CyclingItem(new AspectItem("imgly_crop_3_2"), new AspectItem("imgly_crop_2_3")));
    }

    protected UiConfigAspect(Parcel in) {
        super(in);
        aspects = ConfigList.readListFromParcel(in, AspectItem.class.getClassLoader());
        // Read after the list, mirroring writeToParcel. Reordering or inserting ToolVisibility
        // constants changes what a stored ordinal maps to, and an out-of-range value throws.
        int ordinal = in.readInt();
        toolVisibility = UiConfigAspect.ToolVisibility.values()[ordinal];
    }

    /**
     * Get your configured Aspect ratios.
     */
    public ConfigList<AspectItem> getAspects() {
        return aspects;
    }

    /**
     * Returns if the Aspect-Tool should be shown or not.
     */
    public ToolVisibility getToolVisibility() {
        return toolVisibility;
    }

    /**
     * Set the visibility mode of the Aspect-Tool.
     */
    public void setToolVisibility(ToolVisibility toolVisibility) {
        this.toolVisibility = toolVisibility;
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
        dest.writeList(aspects);

        // Stored by ordinal, so the declared order of ToolVisibility is part of the parcel layout.
        dest.writeInt(toolVisibility.ordinal());
    }

    /**
     * This controls whether or not a the crop tool is visible in the crop editor
     */
    public enum ToolVisibility {
        /**
         * The Crop-Tool will not be shown
         */
        SHOW_TOOL_NEVER,

        /**
         * The Crop-Tool will be shown if the image format does not fit to the selected aspect ratio.
         */
        SHOW_TOOL_WHEN_CROP_UNMATCHED,

        /**
         * The Crop-Tool will always be shown
         */
        SHOW_TOOL_ALWAYS
    }

    enum AspectConfigKey {
        CONFIG_DIRTY
    }
}

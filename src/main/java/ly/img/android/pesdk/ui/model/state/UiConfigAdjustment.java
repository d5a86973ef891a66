/*
 * Settings model for the adjustment screen that holds two ordered lists, the adjustment tools and
 * a short row of extra items. The constructor builds their defaults. writeToParcel and the Parcel
 * constructor handle both lists in the same order, so the state survives parceling. The model
 * reports itself as not exportable.
 */
package ly.img.android.pesdk.ui.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import adjustment.AdjustmentIcons;
import adjustment.AdjustmentType;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.utils.DataSourceArrayList;

import items.AdjustmentItem;
import items.BaseItem;
import items.ImageItem;
import items.SpaceItem;

/**
 * This is the settings model for the Adjustment ui
 */
public class UiConfigAdjustment extends Settings<UiConfigAdjustment.AdjustmentConfigKey> {
    /**
     * Parcelable entry point: createFromParcel hands the Parcel to the protected constructor,
     * which must read fields in the order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<UiConfigAdjustment> CREATOR = new Parcelable.Creator<UiConfigAdjustment>() {
        public UiConfigAdjustment createFromParcel(Parcel in) {
            return new UiConfigAdjustment(in);
        }

        public UiConfigAdjustment[] newArray(int size) {
            return new UiConfigAdjustment[size];
        }
    };

    /**
     * Adjustment tools in the order they were added. getAdjustments hands out this same list, so
     * changes made through it alter this config.
     */
    private DataSourceArrayList<AdjustmentItem> adjustments;
    /**
     * Extra items: a SpaceItem followed by undo and redo ImageItems.
     */
    private DataSourceArrayList<BaseItem> options;

    /**
     * Use this to instantiate
     */
    public UiConfigAdjustment() {
        super(UiConfigAdjustment.AdjustmentConfigKey.class);
        {
            adjustments = new DataSourceArrayList<>();
            // Insertion order is the order getAdjustments returns. The leading numbers are the ids of
            // sdk/config's Adjustment (14 is reset), one per ColorAdjustmentSettings value.
            adjustments.add(new AdjustmentItem(7, AdjustmentType.BRIGHTNESS, ImageSource.create(AdjustmentIcons.BRIGHTNESS)));
            adjustments.add(new AdjustmentItem(5, AdjustmentType.CONTRAST, ImageSource.create(AdjustmentIcons.CONTRAST)));
            adjustments.add(new AdjustmentItem(6, AdjustmentType.SATURATION, ImageSource.create(AdjustmentIcons.SATURATION)));


            adjustments.add(new AdjustmentItem(11, AdjustmentType.SHADOWS, ImageSource.create(AdjustmentIcons.SHADOWS)));
            adjustments.add(new AdjustmentItem(10, AdjustmentType.EXPOSURE, ImageSource.create(AdjustmentIcons.EXPOSURE)));
            adjustments.add(new AdjustmentItem(9, AdjustmentType.HIGHLIGHTS, ImageSource.create(AdjustmentIcons.HIGHLIGHTS)));

            adjustments.add(new AdjustmentItem(3, AdjustmentType.GAMMA, ImageSource.create(AdjustmentIcons.GAMMA)));
            adjustments.add(new AdjustmentItem(12, AdjustmentType.BLACKS, ImageSource.create(AdjustmentIcons.BLACKS)));
            adjustments.add(new AdjustmentItem(13, AdjustmentType.WHITES, ImageSource.create(AdjustmentIcons.WHITES)));

            adjustments.add(new AdjustmentItem(4, AdjustmentType.CLARITY, ImageSource.create(AdjustmentIcons.CLARITY)));
            adjustments.add(new AdjustmentItem(15, AdjustmentType.SHARPNESS, ImageSource.create(AdjustmentIcons.SHARPNESS)));
            adjustments.add(new AdjustmentItem(14, AdjustmentType.RESET, ImageSource.create(AdjustmentIcons.RESET)));
            adjustments.add(new AdjustmentItem(8, AdjustmentType.TEMPERATURE, ImageSource.create(AdjustmentIcons.TEMPERATURE)));
        }
        {
            options = new DataSourceArrayList<>();
            options.add(new SpaceItem(1));
            options.add(new ImageItem(0, AdjustmentIcons.UNDO, false));
            options.add(new ImageItem(1, AdjustmentIcons.REDO, false));
        }
    }

    /**
     * Reads the superclass part, then adjustments, then options, mirroring writeToParcel; swapping
     * any two reads would give one list's data to the other field.
     */
    protected UiConfigAdjustment(Parcel in) {
        super(in);
        // Each list is read with its item type's class loader so the parceled items can be
        // rebuilt.
        adjustments = DataSourceArrayList.readFromParcel(in, AdjustmentItem.class.getClassLoader());
        options = DataSourceArrayList.readFromParcel(in, BaseItem.class.getClassLoader());
    }

    /**
     * Returns a Collection of all adjustments type the editor should show.
     */
    public DataSourceArrayList<AdjustmentItem> getAdjustments() {
        return adjustments;
    }

    /**
     * Some general options.
     */
    public DataSourceArrayList<BaseItem> getOptions() {
        return options;
    }

    @Override
    public boolean isExportable() {
        // Reports false, marking this UI configuration as not exportable.
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The lists follow the superclass data in this order: adjustments, then options.
        dest.writeList(adjustments);
        dest.writeList(options);
    }

    /**
     * Key type passed to the Settings superclass; CONFIG_DIRTY is its only value.
     */
    enum AdjustmentConfigKey {
        CONFIG_DIRTY
    }
}

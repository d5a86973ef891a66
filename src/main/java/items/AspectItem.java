/*
 * A crop aspect entry whose id looks up a CropRatio in an asset map. The ratio gives the asset
 * and, when the item has no label, a generated one. It uses the image-item layout and parcels only
 * the base fields.
 */
package items;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.StringRes;

import app.asset.CropRatio;
import assets.AssetMap;
import coreui.ItemLayouts;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * An entry of the crop aspect list; its id is the id of a CropRatio asset.
 */
public class AspectItem extends BaseItem {

    /**
     * No title resource, so resolveLabel builds the label from the ratio.
     */
    public AspectItem(String id) {
        super(id, 0, (ImageSource) null);
    }

    public AspectItem(String id, @StringRes int labelRes) {
        super(id, labelRes, (ImageSource) null);
    }

    public AspectItem(String id, @StringRes int labelRes, ImageSource icon) {
        super(id, labelRes, icon);
    }

    @Override
    public int getViewType() {
        return ItemLayouts.imageItem;
    }

    public CropRatio getAspectRatio(AssetMap<CropRatio> cropAspectMap) {
        return getAsset(cropAspectMap);
    }

    /**
     * The label; an item without one is labelled by its ratio, as "16 : 9".
     */
    public String resolveLabel(AssetMap<CropRatio> cropAspectMap) {
        // getLabel is null only with no label and title 0; a missing or free ratio leaves it null.
        if (getLabel() == null) {
            CropRatio ratio = getAspectRatio(cropAspectMap);
            if (ratio != null && !ratio.isFree()) {
                // A ratio of width 4 and height 3 stores "4 : 3", so later calls return it without
                // another lookup.
                setLabel(ratio.getWidth() + " : " + ratio.getHeight());
            }
        }
        return getLabel();
    }

    protected AspectItem(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<AspectItem> CREATOR = new Parcelable.Creator<AspectItem>() {
        @Override
        public AspectItem createFromParcel(Parcel in) {
            return new AspectItem(in);
        }

        @Override
        public AspectItem[] newArray(int size) {
            return new AspectItem[size];
        }
    };
}

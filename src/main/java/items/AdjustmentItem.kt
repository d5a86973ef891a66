/*
 * An option-list item for an adjustment, built from an item id, title resource and icon. It adds
 * nothing to OptionItem but its own parcel creator.
 */
package items

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * An adjustment of the adjustment tool.
 */
open class AdjustmentItem : OptionItem {

    constructor(itemId: Int, @StringRes titleRes: Int, icon: ImageSource) : super(itemId, titleRes, icon)

    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdjustmentItem> = object : Parcelable.Creator<AdjustmentItem> {
            // Lets unparcelling rebuild an AdjustmentItem rather than a plain OptionItem.
            override fun createFromParcel(source: Parcel) = AdjustmentItem(source)

            override fun newArray(size: Int) = arrayOfNulls<AdjustmentItem>(size)
        }
    }
}

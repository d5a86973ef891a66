package items

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import coreui.ItemLayouts
import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * An option of a tool's option list; its item id tells the panel what to do.
 */
open class OptionItem : BaseItem {

    constructor(itemId: Int, @StringRes titleRes: Int, icon: ImageSource?) : super(itemId, titleRes, icon)

    override fun getViewType() = ItemLayouts.imageItem

    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OptionItem> = object : Parcelable.Creator<OptionItem> {
            override fun createFromParcel(source: Parcel) = OptionItem(source)

            override fun newArray(size: Int) = arrayOfNulls<OptionItem>(size)
        }
    }
}

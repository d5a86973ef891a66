package items

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.AppContext
import ly.img.android.pesdk.R

/**
 * A focus mode of the focus tool.
 */
open class FocusItem : OptionItem {

    /** A mode by its id, the ordinal of the focus mode. */
    constructor(itemId: Int) : super(itemId, 0, null)

    /** The mode's name, unless the item has a label of its own. */
    override fun getLabel(): String? =
        super.getLabel() ?: AppContext.getAppResource().getStringArray(R.array.imgly_focus_mode_names)[itemId]

    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FocusItem> = object : Parcelable.Creator<FocusItem> {
            override fun createFromParcel(source: Parcel) = FocusItem(source)

            override fun newArray(size: Int) = arrayOfNulls<FocusItem>(size)
        }
    }
}

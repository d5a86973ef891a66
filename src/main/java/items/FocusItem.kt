package items

import android.os.Parcel
import android.os.Parcelable

/**
 * A focus mode of the focus tool.
 */
open class FocusItem : OptionItem {

    constructor(itemId: Int) : super(itemId, 0, null)

    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FocusItem> = object : Parcelable.Creator<FocusItem> {
            override fun createFromParcel(source: Parcel) = FocusItem(source)

            override fun newArray(size: Int) = arrayOfNulls<FocusItem>(size)
        }
    }
}

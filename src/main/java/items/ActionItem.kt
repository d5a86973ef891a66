/*
 * An option known only by its item id; the creator rebuilds one from a parcel through the
 * protected constructor.
 */
package items

import android.os.Parcel
import android.os.Parcelable

/**
 * An action of a tool's option list.
 */
open class ActionItem : OptionItem {

    /**
     * Title resource 0 and no icon, so getLabel stays null until setLabel gives it text.
     */
    constructor(itemId: Int) : super(itemId, 0, null)

    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActionItem> = object : Parcelable.Creator<ActionItem> {
            override fun createFromParcel(source: Parcel) = ActionItem(source)

            override fun newArray(size: Int) = arrayOfNulls<ActionItem>(size)
        }
    }
}

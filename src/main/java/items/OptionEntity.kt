package items

import android.os.Parcel
import android.os.Parcelable

/**
 * An option of the text options, known by its item id.
 */
open class OptionEntity : OptionItem {

    constructor(itemId: Int) : super(itemId, 0, null)

    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OptionEntity> = object : Parcelable.Creator<OptionEntity> {
            override fun createFromParcel(source: Parcel) = OptionEntity(source)

            override fun newArray(size: Int) = arrayOfNulls<OptionEntity>(size)
        }
    }
}

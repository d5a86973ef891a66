package items

import android.os.Parcel
import android.os.Parcelable

/**
 * A font of the font list; its id is the font's id.
 */
open class FontItem : IdItem {

    constructor(id: String, name: String?) : super(id, name)

    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FontItem> = object : Parcelable.Creator<FontItem> {
            override fun createFromParcel(source: Parcel) = FontItem(source)

            override fun newArray(size: Int) = arrayOfNulls<FontItem>(size)
        }
    }
}

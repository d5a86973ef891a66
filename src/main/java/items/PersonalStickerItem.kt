package items

import android.os.Parcel
import android.os.Parcelable

/**
 * The place of the personal sticker category in a sticker list, until a personal sticker is added.
 */
open class PersonalStickerItem : AudioTrackListItem {

    constructor() : super("imgly_sticker_category_personal", null as String?, null)

    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PersonalStickerItem> = object : Parcelable.Creator<PersonalStickerItem> {
            override fun createFromParcel(source: Parcel) = PersonalStickerItem(source)

            override fun newArray(size: Int) = arrayOfNulls<PersonalStickerItem>(size)
        }
    }
}

package items

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.R
import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * The personal sticker category before a personal sticker is added: it holds only the item that adds
 * one from a picked image.
 */
open class PersonalStickerItem : StickerCategory {

    constructor() : super("imgly_sticker_category_personal", R.string.imgly_sticker_category_personal,
        ImageSource.create(R.drawable.imgly_icon_add), listOf(AddImageItem()))

    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PersonalStickerItem> = object : Parcelable.Creator<PersonalStickerItem> {
            override fun createFromParcel(source: Parcel) = PersonalStickerItem(source)

            override fun newArray(size: Int) = arrayOfNulls<PersonalStickerItem>(size)
        }
    }
}

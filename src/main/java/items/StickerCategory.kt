/*
 * A category item that owns its own copy of a sticker list. The list travels through a Parcel
 * after the parent's fields.
 */
package items

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * A category of stickers with its label and thumbnail; besides stickers it may hold entries such as
 * the add item of the personal category.
 */
open class StickerCategory : AudioTrackListItem {

    val stickers: List<AudioTrackListItem>

    constructor(id: String, name: String?, thumbnail: ImageSource?, stickers: List<AudioTrackListItem>) : super(id, name, thumbnail) {
        // Copies the list, so later changes to the caller's list do not reach the category.
        this.stickers = ArrayList(stickers)
    }

    constructor(id: String, @StringRes titleRes: Int, thumbnail: ImageSource?, stickers: List<AudioTrackListItem>) : super(id, titleRes, thumbnail) {
        this.stickers = ArrayList(stickers)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The parent's fields go first, because the parcel constructor reads them in that same
        // order before it reads the list.
        super.writeToParcel(dest, flags)
        dest.writeList(stickers)
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        // The list elements are instantiated with ImageStickerItem's class loader.
        stickers = ArrayList<AudioTrackListItem>().also { parcel.readList(it, ImageStickerItem::class.java.classLoader) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StickerCategory> = object : Parcelable.Creator<StickerCategory> {
            override fun createFromParcel(source: Parcel) = StickerCategory(source)

            override fun newArray(size: Int) = arrayOfNulls<StickerCategory>(size)
        }
    }
}

/*
 * A fixed sticker-list entry with a preset id, title and add icon, shown with the image-item
 * layout it inherits; the creator restores it from a parcel.
 */
package items

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.R
import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * The entry that adds a sticker from an image of the gallery.
 */
open class AddImageItem : AudioTrackListItem {

    /**
     * Instances built here share the same id and item id -1, so BaseItem.equals treats any two of
     * them as equal.
     */
    constructor() : super("imgly_sticker_add_image", R.string.imgly_tools_sticker_add, ImageSource.create(R.drawable.imgly_icon_add))

    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddImageItem> = object : Parcelable.Creator<AddImageItem> {
            override fun createFromParcel(source: Parcel) = AddImageItem(source)

            override fun newArray(size: Int) = arrayOfNulls<AddImageItem>(size)
        }
    }
}

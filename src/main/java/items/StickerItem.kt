/*
 * An AudioTrackListItem with an id, a name and an image. It adds no state of its own, so it
 * parcels exactly as its parent does.
 */
package items

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * A sticker of a sticker category.
 */
open class StickerItem : AudioTrackListItem {

    constructor(id: String, name: String?, imageSource: ImageSource?) : super(id, name, imageSource)

    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StickerItem> = object : Parcelable.Creator<StickerItem> {
            // Rebuilt through the protected parcel constructor.
            override fun createFromParcel(source: Parcel) = StickerItem(source)

            override fun newArray(size: Int) = arrayOfNulls<StickerItem>(size)
        }
    }
}

package items

import android.os.Parcel
import android.os.Parcelable
import app.asset.StickerAsset
import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * An image sticker; its id is the id of a StickerAsset.
 */
open class ImageStickerItem : StickerItem {

    constructor(id: String, name: String?, imageSource: ImageSource?) : super(id, name, imageSource)

    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageStickerItem> = object : Parcelable.Creator<ImageStickerItem> {
            override fun createFromParcel(source: Parcel) = ImageStickerItem(source)

            override fun newArray(size: Int) = arrayOfNulls<ImageStickerItem>(size)
        }

        /**
         * The item of a sticker asset, showing the sticker's own image.
         */
        @JvmStatic
        fun create(asset: StickerAsset) = ImageStickerItem(asset.identifier, null, asset.imageSource)
    }
}

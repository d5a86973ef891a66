package items

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * A frame of the frame list; its id is the id of a FrameAsset.
 */
open class FrameItem : IdItem {

    constructor(id: String, name: String?, thumbnail: ImageSource?) : super(id, name, thumbnail)

    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FrameItem> = object : Parcelable.Creator<FrameItem> {
            override fun createFromParcel(source: Parcel) = FrameItem(source)

            override fun newArray(size: Int) = arrayOfNulls<FrameItem>(size)
        }
    }
}

package items

import android.os.Parcel
import android.os.Parcelable

/**
 * The first entry of the aspect list: no fixed ratio, the crop keeps the image's own.
 */
open class DefaultAspectItem : AspectItem {

    constructor() : super("imgly_crop_default")

    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DefaultAspectItem> = object : Parcelable.Creator<DefaultAspectItem> {
            override fun createFromParcel(source: Parcel) = DefaultAspectItem(source)

            override fun newArray(size: Int) = arrayOfNulls<DefaultAspectItem>(size)
        }
    }
}

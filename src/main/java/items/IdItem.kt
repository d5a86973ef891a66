/*
 * An entry keyed by a string id and labelled by a plain name, optionally with a thumbnail, shown
 * in the image-item layout.
 */
package items

import android.os.Parcel
import android.os.Parcelable
import coreui.ItemLayouts
import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * An item known by its id, with a display name.
 */
open class IdItem : BaseItem {

    /**
     * Title resource is 0, so a null name leaves getLabel null.
     */
    constructor(id: String, name: String?) : super(id, name, null)

    /**
     * Item id is -1 here too, so equality rests on class and id.
     */
    constructor(id: String, name: String?, thumbnail: ImageSource?) : super(id, name, thumbnail)

    override fun getViewType() = ItemLayouts.imageItem

    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IdItem> = object : Parcelable.Creator<IdItem> {
            override fun createFromParcel(source: Parcel) = IdItem(source)

            override fun newArray(size: Int) = arrayOfNulls<IdItem>(size)
        }
    }
}

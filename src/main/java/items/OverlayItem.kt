/*
 * An overlay entry keyed by a string id, with a title resource and optional thumbnail, shown in
 * the image-item layout. Its item id is -1, so equality rests on class and id.
 */
package items

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import coreui.ItemLayouts
import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * An overlay of the overlay list; its id is the id of an OverlayAsset.
 */
open class OverlayItem : BaseItem {

    /**
     * getLabel looks up the title resource on its first call and keeps the text in the label
     * field, which is then parcelled too.
     */
    constructor(id: String, @StringRes titleRes: Int, thumbnail: ImageSource?) : super(id, titleRes, thumbnail)

    override fun getViewType() = ItemLayouts.imageItem

    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OverlayItem> = object : Parcelable.Creator<OverlayItem> {
            override fun createFromParcel(source: Parcel) = OverlayItem(source)

            override fun newArray(size: Int) = arrayOfNulls<OverlayItem>(size)
        }
    }
}

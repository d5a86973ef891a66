/*
 * A filter entry keyed by a filter id with a title resource and no image. It swaps in a filter
 * layout and ImageFilterViewHolder for the inherited image-item layout and default holder.
 */
package items

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import ly.img.android.pesdk.ui.viewholder.ImageFilterViewHolder

/**
 * A filter of the filter list; its id is the id of a FilterAsset.
 */
open class FilterItem : AudioTrackListItem {

    /**
     * No image source, so BaseItem.getThumbnail returns null for it.
     */
    constructor(id: String, @StringRes titleRes: Int) : super(id, titleRes, null)

    override fun getViewType() = filter.R.layout.imgly_list_item_filter

    override fun getViewHolderClass(): Class<out ly.img.android.pesdk.ui.adapter.ItemAdapter.ItemViewHolder<*, *>> = ImageFilterViewHolder::class.java

    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FilterItem> = object : Parcelable.Creator<FilterItem> {
            override fun createFromParcel(source: Parcel) = FilterItem(source)

            override fun newArray(size: Int) = arrayOfNulls<FilterItem>(size)
        }
    }
}

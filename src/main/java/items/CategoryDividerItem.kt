/*
 * A divider entry that cannot be selected and has no id, label or image, shown in the image-item
 * layout it inherits.
 */
package items

import android.os.Parcel
import android.os.Parcelable

/**
 * A divider between the categories of a sticker list.
 */
open class CategoryDividerItem : AudioTrackListItem {

    /**
     * Every divider has item id -1 and a null id, so any two compare equal.
     */
    constructor() : super(null, null as String?, null)

    /**
     * Overrides BaseItem's default of true.
     */
    override fun isSelectable() = false

    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryDividerItem> = object : Parcelable.Creator<CategoryDividerItem> {
            override fun createFromParcel(source: Parcel) = CategoryDividerItem(source)

            override fun newArray(size: Int) = arrayOfNulls<CategoryDividerItem>(size)
        }
    }
}

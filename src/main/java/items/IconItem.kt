/*
 * An item that shows an icon image source in the standard image item layout and leaves parceling
 * wholly to the parent.
 */
package items

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import coreui.ItemLayouts
import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * A simple [Item] that shows an icon.
 */
open class IconItem : BaseItem {

    /**
     * The title comes first here and then the label, and both are handed to the parent in that
     * order.
     */
    constructor(
            @StringRes titleRes: Int,
            @StringRes labelRes: Int,
            icon: ImageSource
    ) : super(titleRes, labelRes, icon)

    override fun getViewType() = ItemLayouts.imageItem

    protected constructor(parcel: Parcel) : super(parcel)

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<IconItem> = object : Parcelable.Creator<IconItem> {

            override fun createFromParcel(source: Parcel) = IconItem(source)

            override fun newArray(size: Int) = arrayOfNulls<IconItem>(size)

        }
    }
}

package items

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import coreui.ItemLayouts
import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * A tool of the main menu; its id is the tool id the menu opens.
 */
open class ToolItem : BaseItem {

    constructor(id: String, @StringRes titleRes: Int, icon: ImageSource) : super(id, titleRes, icon)

    override fun getViewType() = ItemLayouts.imageItem

    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ToolItem> = object : Parcelable.Creator<ToolItem> {
            override fun createFromParcel(source: Parcel) = ToolItem(source)

            override fun newArray(size: Int) = arrayOfNulls<ToolItem>(size)
        }
    }
}

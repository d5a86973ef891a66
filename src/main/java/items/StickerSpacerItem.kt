package items

import android.os.Parcel
import android.os.Parcelable
import android.graphics.Color
import androidx.annotation.StringRes
import app.asset.ColorValue

/**
 * The first entry of a colour list, standing before the colours (the pipette's place); it is no colour to choose.
 */
open class StickerSpacerItem : ColorItem {

    constructor(@StringRes titleRes: Int) : super(titleRes, ColorValue(Color.TRANSPARENT))

    override fun isSelectable() = false

    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StickerSpacerItem> = object : Parcelable.Creator<StickerSpacerItem> {
            override fun createFromParcel(source: Parcel) = StickerSpacerItem(source)

            override fun newArray(size: Int) = arrayOfNulls<StickerSpacerItem>(size)
        }
    }
}

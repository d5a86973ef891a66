/*
 * A colour-list entry holding a ColorValue, which it draws as its icon when bound. Only the
 * resolved colour int goes into the parcel, so a restored item holds a ColorValue built from that
 * int.
 */
package items

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.annotation.StringRes
import app.asset.ColorValue
import coreui.ItemLayouts

/**
 * A colour of a colour list.
 */
open class ColorItem : BaseItem {

    val colorSource: ColorValue

    /**
     * No string id is set, so equality rests on the class and item id -1 alone.
     */
    constructor(@StringRes titleRes: Int, colorSource: ColorValue) : super(-1, titleRes) {
        this.colorSource = colorSource
    }

    /**
     * The name becomes the label text, not an id.
     */
    constructor(name: String, colorSource: ColorValue) : super(-1, name, null) {
        this.colorSource = colorSource
    }

    override fun getViewType() = ItemLayouts.imageItem

    /** Shows its colour as its icon. */
    override fun bindView(view: View) {
        super.bindView(view)
        // Resolves the colour on each bind, after the base binding.
        bindColor(view, colorSource.resolveColor())
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        colorSource = ColorValue(parcel.readInt())
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // Written after the base fields, where the parcel constructor reads it back.
        dest.writeInt(colorSource.resolveColor())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ColorItem> = object : Parcelable.Creator<ColorItem> {
            override fun createFromParcel(source: Parcel) = ColorItem(source)

            override fun newArray(size: Int) = arrayOfNulls<ColorItem>(size)
        }
    }
}

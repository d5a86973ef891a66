/*
 * A text option that carries an ARGB colour int, shows it as its icon on bind, and appends it to
 * the parcel after the base fields.
 */
package items

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.annotation.ColorInt

/**
 * An option that shows a colour.
 */
open class ColorOptionEntity : OptionEntity {

    @ColorInt
    var color: Int

    constructor(itemId: Int, @ColorInt color: Int) : super(itemId) {
        this.color = color
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        // Read in the same position writeToParcel writes it, after BaseItem's fields.
        color = parcel.readInt()
    }

    /** Shows its colour as its icon. */
    override fun bindView(view: View) {
        super.bindView(view)
        // Draws the current value, so a colour set after construction shows on the next bind.
        bindColor(view, color)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(color)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ColorOptionEntity> = object : Parcelable.Creator<ColorOptionEntity> {
            override fun createFromParcel(source: Parcel) = ColorOptionEntity(source)

            override fun newArray(size: Int) = arrayOfNulls<ColorOptionEntity>(size)
        }
    }
}

/*
 * A text option that carries a Paint.Align and appends it to the parcel after the base fields.
 */
package items

import android.os.Parcel
import android.os.Parcelable
import android.graphics.Paint

/**
 * An option that shows a text alignment.
 */
open class AlignOptionEntity : OptionEntity {

    var align: Paint.Align = Paint.Align.LEFT

    constructor(itemId: Int) : super(itemId)

    protected constructor(parcel: Parcel) : super(parcel) {
        // Read after BaseItem's fields, in the order writeToParcel wrote them; the ordinal maps
        // back through values(), so 1 gives CENTER.
        align = Paint.Align.values()[parcel.readInt()]
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // Stored as the ordinal, so the enum's order decides what a parcel reads back.
        dest.writeInt(align.ordinal)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlignOptionEntity> = object : Parcelable.Creator<AlignOptionEntity> {
            override fun createFromParcel(source: Parcel) = AlignOptionEntity(source)

            override fun newArray(size: Int) = arrayOfNulls<AlignOptionEntity>(size)
        }
    }
}

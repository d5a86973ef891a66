package items

import android.os.Parcel
import android.os.Parcelable

/**
 * An option of the text design options that is switched on or off (the invert option); [activated]
 * tells its state.
 */
open class g0_2 : OptionEntity {

    var activated = false

    constructor(itemId: Int) : super(itemId)

    protected constructor(parcel: Parcel) : super(parcel) {
        activated = parcel.readInt() == 1
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(if (activated) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<g0_2> = object : Parcelable.Creator<g0_2> {
            override fun createFromParcel(source: Parcel) = g0_2(source)

            override fun newArray(size: Int) = arrayOfNulls<g0_2>(size)
        }
    }
}

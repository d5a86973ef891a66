package items

import android.os.Parcel
import android.os.Parcelable

/**
 * An option of the text design options that is switched on or off (the invert option); [activated]
 * tells its state.
 */
open class ToggleOptionEntity : OptionEntity {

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
        val CREATOR: Parcelable.Creator<ToggleOptionEntity> = object : Parcelable.Creator<ToggleOptionEntity> {
            override fun createFromParcel(source: Parcel) = ToggleOptionEntity(source)

            override fun newArray(size: Int) = arrayOfNulls<ToggleOptionEntity>(size)
        }
    }
}

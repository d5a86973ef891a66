/*
 * An option that also carries an int mode, written after the base fields and read back in the same
 * order.
 */
package items

import android.os.Parcel
import android.os.Parcelable

/**
 * A mode option; the second value is the mode it starts in.
 */
open class ModeItem : OptionItem {

    val mode: Int

    /**
     * Title 0 and no icon, so the item has no label until setLabel.
     */
    constructor(itemId: Int, mode: Int) : super(itemId, 0, null) {
        this.mode = mode
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(mode)
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        // Read last, matching writeToParcel, which appends it after BaseItem's fields.
        mode = parcel.readInt()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModeItem> = object : Parcelable.Creator<ModeItem> {
            override fun createFromParcel(source: Parcel) = ModeItem(source)

            override fun newArray(size: Int) = arrayOfNulls<ModeItem>(size)
        }
    }
}

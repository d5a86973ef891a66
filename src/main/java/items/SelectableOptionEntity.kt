/*
 * An AlignOptionEntity whose alignment is given when it is built. It keeps no state of its own, so
 * super(parcel) does all of the reading.
 */
package items

import android.os.Parcel
import android.os.Parcelable
import android.graphics.Paint

/**
 * An alignment option that starts at a given alignment.
 */
open class SelectableOptionEntity : AlignOptionEntity {

    /**
     * Sets align only after super(itemId) has returned.
     */
    constructor(itemId: Int, align: Paint.Align) : super(itemId) {
        this.align = align
    }

    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        // @JvmField makes CREATOR a static field, which is the form Android looks up to rebuild
        // parcelled objects.
        @JvmField
        val CREATOR: Parcelable.Creator<SelectableOptionEntity> = object : Parcelable.Creator<SelectableOptionEntity> {
            override fun createFromParcel(source: Parcel) = SelectableOptionEntity(source)

            override fun newArray(size: Int) = arrayOfNulls<SelectableOptionEntity>(size)
        }
    }
}

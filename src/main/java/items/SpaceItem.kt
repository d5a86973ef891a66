/*
 * A spacer whose pixel size is computed from integers, numerator times scale divided by divisor,
 * instead of from dp and density. Scale is set at construction and the ratio through setRatio.
 * reset returns all three fields to values that give a size of zero. The parcel appends scale,
 * numerator and divisor after the parent's data and reads them back in that order.
 */
package items

import android.os.Parcel
import android.os.Parcelable
import coreui.ItemLayouts
import ly.img.android.pesdk.ui.viewholder.SpaceFillViewHolder

/**
 * A space item whose size is the [scale] multiplied by the ratio numerator / divisor.
 */
class SpaceItem : DpSpaceItem {

    var scale = 1
        private set

    private var numerator = 0

    private var divisor = 1

    /**
     * The parent gets -1 as its dp size, which toPixels here does not use.
     */
    constructor(scale: Int) : super(-1) {
        this.scale = scale
    }

    override fun getViewHolderClass(): Class<out ly.img.android.pesdk.ui.adapter.ItemAdapter.ItemViewHolder<*, *>> = SpaceFillViewHolder::class.java

    override fun getViewType() = ItemLayouts.spaceItem

    override fun isSelectable() = false

    override fun equals(other: Any?) = this === other

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + scale
        result = 31 * result + divisor
        result = 31 * result + numerator
        return result
    }

    /**
     * This is integer math: numerator 3, scale 2 and divisor 4 give 6 / 4 = 1. A divisor of 0
     * throws an arithmetic exception.
     */
    override fun toPixels() = numerator * scale / divisor

    fun reset() {
        scale = 1
        divisor = 1
        numerator = 0
    }

    fun setRatio(numerator: Int, divisor: Int) {
        this.numerator = numerator
        this.divisor = divisor
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(scale)
        dest.writeInt(numerator)
        dest.writeInt(divisor)
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        scale = parcel.readInt()
        numerator = parcel.readInt()
        divisor = parcel.readInt()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpaceItem> = object : Parcelable.Creator<SpaceItem> {
            override fun createFromParcel(source: Parcel) = SpaceItem(source)

            override fun newArray(size: Int) = arrayOfNulls<SpaceItem>(size)
        }
    }
}

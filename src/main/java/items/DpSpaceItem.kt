/*
 * A non-selectable spacer item whose size in dp is converted to pixels with the display density
 * read when the item is made. The companion lays out groups of items into one flat list. It pads
 * shorter groups with spacers so they line up and puts a separator between groups. Equality is by
 * identity only, while the hash mixes size and density.
 */
package items

import android.os.Parcel
import android.os.Parcelable
import coreui.ItemLayouts
import ly.img.android.pesdk.ui.viewholder.SpaceFillViewHolder
import ly.img.android.pesdk.utils.DataSourceArrayList
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * A small space section on the screen, sized in dp.
 */
open class DpSpaceItem : BaseItem {

    private var size = 1

    private val density = ly.img.android.AppContext.getAppResource().displayMetrics.density

    constructor(size: Int = DpSpaceItem.defaultSize) : super(-1) {
        this.size = size
    }

    override fun getViewHolderClass(): Class<out ly.img.android.pesdk.ui.adapter.ItemAdapter.ItemViewHolder<*, *>> = SpaceFillViewHolder::class.java

    override fun getViewType() = ItemLayouts.spaceItem

    override fun isSelectable() = false

    override fun equals(other: Any?) = this === other

    override fun hashCode(): Int {
        var result = size
        result = 31 * result + density.hashCode()
        return result
    }

    /**
     * For example, 48 dp at density 2.5 gives 120 pixels, rounded to the nearest whole pixel.
     */
    open fun toPixels() = (size * density).roundToInt()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(size)
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        size = parcel.readInt()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DpSpaceItem> = object : Parcelable.Creator<DpSpaceItem> {
            override fun createFromParcel(source: Parcel) = DpSpaceItem(source)

            override fun newArray(size: Int) = arrayOfNulls<DpSpaceItem>(size)
        }

        var defaultSize = 48

        /**
         * Fills [list] with the items of [groups], centering shorter groups with space items
         * and separating the groups with a [SpaceItem].
         */
        @Suppress("UNCHECKED_CAST")
        fun <T : Item> fillSpacedGroups(
                size: Int = defaultSize,
                list: DataSourceArrayList<T>,
                groups: List<List<T?>>
        ) {

            // count is the length of the longest group, and it is 0 when there are no groups.
            val count = groups.fold(0) { maxSize, group -> max(maxSize, group.size) }

            // middle is the middle group's index. For four groups it is 1.5, which no index
            // equals, so no group is padded on both sides.
            val middle = (groups.size - 1) / 2f

            list.clear()

            groups.forEachIndexed { position, filterPackPreviewList ->
                var offset = (count - filterPackPreviewList.size) * size
                // offset is the number of missing slots times size. With count 4, a group of 2 and
                // size 48, it is 96. The middle group splits it, 48 before and 48 after. Groups
                // after the middle put it all before their items, and groups before the middle put
                // it all after.
                if (offset >= 1) {
                    when {
                        position.toFloat() == middle -> {
                            offset /= 2
                            list.add(DpSpaceItem(offset) as T)
                        }
                        position > middle && offset >= 1 -> list.add(DpSpaceItem(offset) as T)
                    }
                }

                // A null entry becomes a one-slot spacer, so the group keeps its length.
                filterPackPreviewList.forEach { list.add(it ?: DpSpaceItem(size) as T) }

                if (offset >= 1) {
                    when {
                        position.toFloat() == middle -> list.add(DpSpaceItem(offset) as T)
                        position < middle && offset >= 1 -> list.add(DpSpaceItem(offset) as T)
                    }
                }
                // No separator follows the last group.
                if (position < groups.size - 1) {
                    list.add(SpaceItem(1) as T) // add space as line separator
                }
            }
        }
    }
}

/*
 * A crop-aspect item that stands in for a list of aspect items and shows one at a time, advancing
 * round robin with next. The id, label, asset and parceled index all follow the current position,
 * while the id given to the parent is the first item's. Ids are mapped to list positions lazily so
 * that setCurrentId can jump to a known item. The parcel holds the list first and then the index.
 */
package items

import android.os.Parcel
import android.os.Parcelable
import app.asset.Asset
import app.asset.CropRatio
import assets.AssetMap
import crop.CropLayouts
import ly.img.android.pesdk.ui.viewholder.CropViewHolder
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * A delegate for multiple options for one item in an implicit cycle.
 *
 * This will display an item that will replace its selection by choosing the next element
 * from [items] round robin.
 */
open class CyclingItem : AspectItem, Cycling<AspectItem> {
    private val items: List<AspectItem>
    /**
     * The map is built on first use. If two items share an id, the later position wins, because
     * later entries overwrite earlier ones.
     */
    private val idIndexMap by lazy {
        val idMap = HashMap<String, Int>(items.size)
        items.forEachIndexed { i, item ->
            idMap += item.id to i
        }
        return@lazy idMap
    }

    private var currentIndex: Int = 0

    open val currentItem: AspectItem
        get() = items[currentIndex]

    constructor(vararg items: AspectItem) : this(items.toList())

    /**
     * The list must not be empty, because an empty list fails here on items[0].
     */
    protected constructor(items: List<AspectItem>) : super(items[0].id) {
        this.items = items
    }

    override fun getViewHolderClass(): Class<out ly.img.android.pesdk.ui.adapter.ItemAdapter.ItemViewHolder<*, *>> = CropViewHolder::class.java

    override val ids: Set<String>
        get() = idIndexMap.keys

    override fun setCurrentId(id: String) {
        // An unknown id leaves the current index unchanged.
        currentIndex = idIndexMap[id] ?: currentIndex
    }

    open fun next() {
        // With three items the index goes 0, 1, 2 and then wraps back to 0.
        currentIndex = (currentIndex + 1) % items.size
    }

    override fun getViewType() = CropLayouts.cyclingItem

    override fun isSelectable(): Boolean = true

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as CyclingItem

        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + items.hashCode()
        return result
    }

    override fun <T : Asset> getAsset(assetMap: AssetMap<T>) =
            items[currentIndex].getAsset(assetMap)

    /**
     * This returns the current item's id, not the id given to the parent at construction.
     */
    override fun getId(): String = items[currentIndex].id

    override fun getLabel(): String? = items[currentIndex].label

    /**
     * If the current item has no label, a "width : height" text such as "16 : 9" is built from the
     * current asset and passed to the setter. The current item's label is returned.
     */
    override fun resolveLabel(cropAspectMap: AssetMap<CropRatio>): String? {
        if (label == null) {
            val asset = getAsset(cropAspectMap)
            if (asset != null) {
                label = asset.width.toString() + " : " + asset.height
            }
        }
        return currentItem.resolveLabel(cropAspectMap)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // The parcel constructor reads the list back through the data source list reader before
        // the index, so these two writes must keep this order.
        dest.writeList(items)
        dest.writeInt(currentIndex)
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        this.items = DataSourceArrayList.readFromParcel(parcel, AspectItem::class.java.classLoader)
        currentIndex = parcel.readInt()
    }

    companion object CREATOR : Parcelable.Creator<CyclingItem> {
        override fun createFromParcel(parcel: Parcel) = CyclingItem(parcel)

        override fun newArray(size: Int) = arrayOfNulls<CyclingItem>(size)
    }
}

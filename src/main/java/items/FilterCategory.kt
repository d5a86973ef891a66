/*
 * A category entry that groups FilterItems under an id, title and thumbnail. Its list goes into
 * the parcel after the base fields. It is read back through FilterItem's class loader.
 */
package items

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * A group of filters with its own label and thumbnail. It keeps a copy of the filters it is given.
 */
open class FilterCategory : AudioTrackListItem {

    val items: List<FilterItem>

    constructor(id: String, @StringRes titleRes: Int, thumbnail: ImageSource, items: List<FilterItem>) : super(id, titleRes, thumbnail) {
        this.items = ArrayList(items)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // writeList stores each entry with its class, so subclasses of FilterItem keep their type.
        dest.writeList(items)
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        // Filled in place by readList in the order written; FilterItem's class loader resolves the
        // stored item classes.
        items = ArrayList<FilterItem>().also { parcel.readList(it, FilterItem::class.java.classLoader) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FilterCategory> = object : Parcelable.Creator<FilterCategory> {
            override fun createFromParcel(source: Parcel) = FilterCategory(source)

            override fun newArray(size: Int) = arrayOfNulls<FilterCategory>(size)
        }
    }
}

/*
 * A named group of audio tracks with an optional thumbnail, holding a list of AudioTrackItem
 * entries. Both public constructors copy the passed list into items, so later changes to the
 * caller's list do not reach the category. writeToParcel writes the superclass fields first and
 * then the list. The parcel constructor reads them back in that order and loads the entries with
 * AudioTrackItem's class loader, and CREATOR builds instances from a parcel.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import items.AudioTrackListItem
import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * A group of audio tracks with its own name and an optional thumbnail. It keeps a copy of the tracks it is given.
 */
open class AudioTrackCategoryItem : AudioTrackListItem {

    val items: List<AudioTrackItem>

    constructor(id: String, name: String, thumbnail: ImageSource?, items: ArrayList<AudioTrackItem>) : super(id, name, thumbnail) {
        this.items = ArrayList(items)
    }

    constructor(id: String, name: String, items: ArrayList<AudioTrackItem>) : this(id, name, null, items)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeList(items)
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        items = ArrayList<AudioTrackItem>().also { parcel.readList(it, AudioTrackItem::class.java.classLoader) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudioTrackCategoryItem> = object : Parcelable.Creator<AudioTrackCategoryItem> {
            override fun createFromParcel(source: Parcel) = AudioTrackCategoryItem(source)

            override fun newArray(size: Int) = arrayOfNulls<AudioTrackCategoryItem>(size)
        }
    }
}

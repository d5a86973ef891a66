/*
 * A named group of video clips with an optional thumbnail, holding a list of VideoClipItem
 * entries. Both public constructors copy the passed list into items, so later changes to the
 * caller's list do not reach the category. writeToParcel writes the superclass fields and then the
 * list. The parcel constructor reads them back in that order using VideoClipItem's class loader,
 * and CREATOR builds instances from a parcel.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import items.AudioTrackListItem
import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * A group of video clips with its own name and an optional thumbnail. It keeps a copy of the clips it is given.
 */
open class VideoClipCategoryItem : AudioTrackListItem {

    val items: List<VideoClipItem>

    constructor(id: String, name: String, thumbnail: ImageSource?, items: ArrayList<VideoClipItem>) : super(id, name, thumbnail) {
        this.items = ArrayList(items)
    }

    constructor(id: String, name: String, items: ArrayList<VideoClipItem>) : this(id, name, null, items)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeList(items)
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        items = ArrayList<VideoClipItem>().also { parcel.readList(it, VideoClipItem::class.java.classLoader) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoClipCategoryItem> = object : Parcelable.Creator<VideoClipCategoryItem> {
            override fun createFromParcel(source: Parcel) = VideoClipCategoryItem(source)

            override fun newArray(size: Int) = arrayOfNulls<VideoClipCategoryItem>(size)
        }
    }
}

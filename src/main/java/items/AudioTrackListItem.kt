/*
 * A list entry keyed by a string id, labelled by text or a string resource, with an optional
 * image, shown with the image-item layout. Both public constructors set item id -1, so equality
 * rests on class and id.
 */
package items

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import coreui.ItemLayouts
import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * An entry of the sticker, filter and other category lists: categories and the items in them.
 */
open class AudioTrackListItem : BaseItem {

    constructor(id: String?, label: String?, imageSource: ImageSource?) : super(id, label, imageSource)

    constructor(id: String?, @StringRes titleRes: Int, imageSource: ImageSource?) : super(id, titleRes, imageSource)

    /**
     * FilterItem overrides this with its own filter layout.
     */
    override fun getViewType() = ItemLayouts.imageItem

    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudioTrackListItem> = object : Parcelable.Creator<AudioTrackListItem> {
            override fun createFromParcel(source: Parcel) = AudioTrackListItem(source)

            override fun newArray(size: Int) = arrayOfNulls<AudioTrackListItem>(size)
        }
    }
}

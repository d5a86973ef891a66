/*
 * A single video-library entry known only by its id, with neither name nor thumbnail passed to
 * AudioTrackListItem. It adds no fields, so its parcel form is the superclass's, and CREATOR
 * rebuilds it from a parcel.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import items.AudioTrackListItem

/**
 * A video clip of the video library, found by its id.
 */
open class VideoClipItem : AudioTrackListItem {

    constructor(id: String) : super(id, null as String?, null)

    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoClipItem> = object : Parcelable.Creator<VideoClipItem> {
            override fun createFromParcel(source: Parcel) = VideoClipItem(source)

            override fun newArray(size: Int) = arrayOfNulls<VideoClipItem>(size)
        }
    }
}

package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import items.AudioTrackListItem

/**
 * The entry of the video library that adds a clip of the user's own, ahead of the clip categories.
 */
open class VideoClipAddItem : AudioTrackListItem {

    constructor() : super("imgly_video_clip_add", null as String?, null)

    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoClipAddItem> = object : Parcelable.Creator<VideoClipAddItem> {
            override fun createFromParcel(source: Parcel) = VideoClipAddItem(source)

            override fun newArray(size: Int) = arrayOfNulls<VideoClipAddItem>(size)
        }
    }
}

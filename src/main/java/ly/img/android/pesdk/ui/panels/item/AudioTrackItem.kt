/*
 * A single audio-library entry known only by its id and an optional thumbnail; it passes a null
 * name to AudioTrackListItem. It adds no fields, so its parcel form is entirely the superclass's,
 * and CREATOR rebuilds entries from a parcel.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import items.AudioTrackListItem
import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * An audio track of the audio library, found by the id of its asset.
 */
open class AudioTrackItem : AudioTrackListItem {

    constructor(id: String, thumbnail: ImageSource?) : super(id, null as String?, thumbnail)

    protected constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudioTrackItem> = object : Parcelable.Creator<AudioTrackItem> {
            override fun createFromParcel(source: Parcel) = AudioTrackItem(source)

            override fun newArray(size: Int) = arrayOfNulls<AudioTrackItem>(size)
        }
    }
}

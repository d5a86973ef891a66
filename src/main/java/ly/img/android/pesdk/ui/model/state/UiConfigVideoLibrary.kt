/*
 * Holds one list setting, videoClipLists, of AudioTrackListItem entries that starts empty and has
 * no revert strategy. The no-argument constructor delegates with a null Parcel, and CREATOR
 * restores an instance from a Parcel through the other constructor.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import items.AudioTrackListItem
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * It contains general UI information for the video library: its entries and clip categories.
 */
open class UiConfigVideoLibrary : ImglySettings {
  /**
   * The default is a new empty list, so nothing is listed until entries are added to it.
   */
  val videoClipLists: DataSourceArrayList<AudioTrackListItem> by SettingDefinition(
    DataSourceArrayList<AudioTrackListItem>(),
    DataSourceArrayList::class.java,
    RevertStrategy.NONE,
    true,
    arrayOf(),
    null, null, null, null, null
  )

  constructor() : this(null)

  constructor(parcel: Parcel?) : super(parcel)

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<UiConfigVideoLibrary> = object : Parcelable.Creator<UiConfigVideoLibrary> {
      override fun createFromParcel(parcel: Parcel): UiConfigVideoLibrary = UiConfigVideoLibrary(parcel)

      override fun newArray(size: Int): Array<UiConfigVideoLibrary?> = arrayOfNulls(size)
    }
  }
}

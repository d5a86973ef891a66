/*
 * Holds the audio library's quick-option items and its track categories as two settings. Each is
 * declared through a SettingDefinition delegate whose default is a new, empty DataSourceArrayList,
 * with that list class given as the value type and RevertStrategy.NONE. The object is made empty
 * or from a Parcel, and CREATOR is the factory Android uses to unparcel it.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import items.BaseItem
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.AudioTrackCategoryItem
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * It contains general UI information for the audio library: its quick options and its track categories.
 */
open class UiConfigAudio : ImglySettings {
  val quickOptionList: DataSourceArrayList<BaseItem> by SettingDefinition(
    DataSourceArrayList<BaseItem>(),
    DataSourceArrayList::class.java,
    RevertStrategy.NONE,
    true,
    arrayOf(),
    null, null, null, null, null
  )

  val audioTrackLists: DataSourceArrayList<AudioTrackCategoryItem> by SettingDefinition(
    DataSourceArrayList<AudioTrackCategoryItem>(),
    DataSourceArrayList::class.java,
    RevertStrategy.NONE,
    true,
    arrayOf(),
    null, null, null, null, null
  )

  /**
   * Delegates with a null Parcel to the same constructor that CREATOR uses.
   */
  constructor() : this(null)

  constructor(parcel: Parcel?) : super(parcel)

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<UiConfigAudio> = object : Parcelable.Creator<UiConfigAudio> {
      override fun createFromParcel(parcel: Parcel): UiConfigAudio = UiConfigAudio(parcel)

      override fun newArray(size: Int): Array<UiConfigAudio?> = arrayOfNulls(size)
    }
  }
}

/*
 * Keeps two lists of quick-option items for the video composition as settings: one for the clip
 * list and one for the trim view. Both follow the same SettingDefinition pattern, with an empty
 * DataSourceArrayList as the default, that list class as the value type and RevertStrategy.NONE.
 * Instances come from the no-argument constructor or from a Parcel through CREATOR.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import items.BaseItem
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * It contains general UI information for the video composition: the quick options of its clip list and of its
 * trim view.
 */
open class UiConfigComposition : ImglySettings {
  val quickOptionList: DataSourceArrayList<BaseItem> by SettingDefinition(
    DataSourceArrayList<BaseItem>(),
    DataSourceArrayList::class.java,
    RevertStrategy.NONE,
    true,
    arrayOf(),
    null, null, null, null, null
  )

  val quickOptionListTrimView: DataSourceArrayList<BaseItem> by SettingDefinition(
    DataSourceArrayList<BaseItem>(),
    DataSourceArrayList::class.java,
    RevertStrategy.NONE,
    true,
    arrayOf(),
    null, null, null, null, null
  )

  /**
   * Passes a null Parcel on to the parcel constructor.
   */
  constructor() : this(null)

  constructor(parcel: Parcel?) : super(parcel)

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<UiConfigComposition> = object : Parcelable.Creator<UiConfigComposition> {
      override fun createFromParcel(parcel: Parcel): UiConfigComposition = UiConfigComposition(parcel)

      override fun newArray(size: Int): Array<UiConfigComposition?> = arrayOfNulls(size)
    }
  }
}

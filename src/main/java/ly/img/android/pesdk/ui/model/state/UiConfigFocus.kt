/*
 * Holds the focus tool's UI settings: one option list, stored through a SettingDefinition
 * delegate, that defaults to five FocusItems, plus Parcel restoring and cloning.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import items.FocusItem
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * It contains general UI information for the Focus Tool.
 */
open class UiConfigFocus : ImglySettings {
  /**
   * Default entries are FocusItem 0 through 4 in ascending order; as a var, the whole list can be
   * replaced.
   */
  var optionList: DataSourceArrayList<FocusItem> by SettingDefinition(
    DataSourceArrayList<FocusItem>().also {
      it += FocusItem(0)
      it += FocusItem(1)
      it += FocusItem(2)
      it += FocusItem(3)
      it += FocusItem(4)
    },
    DataSourceArrayList::class.java,
    RevertStrategy.PRIMITIVE,
    true,
    arrayOf(),
    null, null, null, null, null
  )

  /**
   * Delegates to the Parcel constructor with null.
   */
  constructor() : this(null)

  constructor(parcel: Parcel?) : super(parcel)

  @Throws(CloneNotSupportedException::class)
  public override fun clone(): Any {
    return super.clone()
  }

  companion object {
    /**
     * Static CREATOR field needed for Parcelable lookup; it builds instances through the Parcel
     * constructor.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<UiConfigFocus> = object : Parcelable.Creator<UiConfigFocus> {
      override fun createFromParcel(parcel: Parcel): UiConfigFocus =
          UiConfigFocus(parcel)

      override fun newArray(size: Int): Array<UiConfigFocus?> = arrayOfNulls(size)
    }
  }
}

/*
 * Stores the chosen filter and its intensity as persistent settings. Each value is a
 * SettingDefinition delegate with a default of NONE or 1.0, a primitive revert strategy and an
 * event name. Public properties route through the private delegates, and the intensity setter
 * clamps values. The state counts as active only when the FILTER tool feature is present.
 * Instances are rebuilt from a Parcel through CREATOR and the protected parcel constructor.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import filters.FilterAsset
import ly.img.android.ToolType
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.MathUtils

open class FilterSettings : ImglySettings {

  protected constructor(parcel: Parcel) : super(parcel)

  /**
   * Reading or writing filterValue goes through this definition, which carries the
   * FilterSettings.FILTER event name.
   */
  private val filterProperty: ImglySettings.SettingDefinition<FilterAsset> = ImglySettings.SettingDefinition(
      FilterAsset.NONE,
      FilterAsset::class.java,
      RevertStrategy.PRIMITIVE,
      true,
      arrayOf("FilterSettings.FILTER"),
      null,
      null,
      null,
      null,
      null
  )
  /**
   * javaObjectType gives the boxed Float class, which this generic definition needs instead of the
   * primitive.
   */
  private val intensityProperty: ImglySettings.SettingDefinition<Float> = ImglySettings.SettingDefinition(
      1.0f,
      Float::class.javaObjectType,
      RevertStrategy.PRIMITIVE,
      true,
      arrayOf("FilterSettings.INTENSITY"),
      null,
      null,
      null,
      null,
      null
  )
  private var filterValue by filterProperty
  private var filterIntensityValue: Float by intensityProperty

  var filter: FilterAsset
    get() = filterValue
    set(value) {
      filterValue = value
    }

  // Intensity is clamped to the range 0..1
  var intensity: Float
    get() = filterIntensityValue
    set(value) {
      // Example: 1.4 is stored as 1, and -0.2 is stored as 0.
      filterIntensityValue = MathUtils.clamp(value, 0f, 1f)
    }

  /**
   * Final, so subclasses cannot change when filters count as active.
   */
  final override fun isStateActive(): Boolean {
    return hasFeature(ToolType.FILTER)
  }



  @Throws(CloneNotSupportedException::class)
  public override fun clone(): Any {
    return super.clone()
  }

  override fun onStateHandlerAttached(stateHandler: StateHandler) {
    super.onStateHandlerAttached(stateHandler)
    // Runs after the base attach has completed.
    refreshState()
  }
  constructor() : super()

  companion object {
    @JvmField
    public val CREATOR: Parcelable.Creator<FilterSettings?> = object : Parcelable.Creator<FilterSettings?> {
      override fun createFromParcel(source: Parcel): FilterSettings? {
        return FilterSettings(source)
      }

      override fun newArray(size: Int): Array<FilterSettings?> {
        return arrayOfNulls(size)
      }
    }
  }

}

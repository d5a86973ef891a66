/*
 * Holds the watermark options (image, relative size, edge inset and corner alignment), each stored
 * through an ImglySettings.SettingDefinition delegate that names the event raised on change. Size
 * and inset are exposed through public properties whose setters clamp before writing private
 * backing values. Instances come back from a Parcel through the constructor and CREATOR.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.MathUtils

open class WatermarkSettings(parcel: Parcel? = null) : ImglySettings(parcel) {

  enum class Alignment {
    CENTER,
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT
  }

  /**
   * The image of the watermark
   */
  var image: ImageSource? by ImglySettings.SettingDefinition(
      null, ImageSource::class.java, RevertStrategy.PRIMITIVE, true,
      arrayOf("WatermarkSettings.IMAGE"), null, null, null, null, null
  )

  /**
   * Backing value for size, default 0.2f; the size setter clamps before writing here, so 1.5f is
   * stored as 1f.
   */
  private var sizeValue: Float by ImglySettings.SettingDefinition(
      0.2f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
      arrayOf("WatermarkSettings.SIZE"), null, null, null, null, null
  )
  /**
   * Image size, clamped from 0f to 1f
   */
  var size
    get() = sizeValue
    set(value) {
      sizeValue = MathUtils.clamp(value, 0f, 1f)
    }

  private var insetValue: Float by ImglySettings.SettingDefinition(
      0.05f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
      arrayOf("WatermarkSettings.INSET"), null, null, null, null, null
  )
  /**
   * Edge inset size, clamped from 0f to 0.5f
   */
  var inset
    get() = insetValue
    set(value) {
      // Clamped to half the range, so for example 0.7f is stored as 0.5f and -0.1f as 0f.
      insetValue = MathUtils.clamp(value, 0f, 0.5f)
    }

  var alignment: Alignment by ImglySettings.SettingDefinition(
      Alignment.TOP_RIGHT, Alignment::class.java, RevertStrategy.PRIMITIVE, true,
      arrayOf("WatermarkSettings.ALIGNMENT"), null, null, null, null, null
  )

  @Throws(CloneNotSupportedException::class)
  public override fun clone(): Any {
    return super.clone()
  }

  internal companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<WatermarkSettings> {
      // Passes the parcel to the constructor, which hands it to ImglySettings to restore the
      // values.
      override fun createFromParcel(source: Parcel) = WatermarkSettings(source)
      override fun newArray(size: Int) = arrayOfNulls<WatermarkSettings>(size)
    }
  }
}

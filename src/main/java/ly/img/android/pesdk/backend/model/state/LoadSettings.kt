package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * Holds the source which should be loaded by the editor.
 */
open class LoadSettings : ImglySettings {

  companion object {
    /**
     * Create a composition uri from frame width, height and fps for VESDK
     * */
    fun createCompositionUri(width: Int, height: Int, framesPerSecond: Int): Uri =
      Uri.parse("VESDK://composition_video?width=$width&height=$height&fps=$framesPerSecond")

    /**
     * Parcelable reads CREATOR reflectively, so it has no direct callers.
     */
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<LoadSettings> = object : Parcelable.Creator<LoadSettings> {
      override fun createFromParcel(source: Parcel) = LoadSettings(source)
      override fun newArray(size: Int) = arrayOfNulls<LoadSettings>(size)
    }
  }

  /**
   * The source uri which should be loaded.
   */
  var source: Uri? by ImglySettings.SettingDefinition(
    null, Uri::class.java, RevertStrategy.PRIMITIVE, false, arrayOf("LoadSettings.SOURCE"),
    null, null, null, null, null
  )

  protected constructor(parcel: Parcel) : super(parcel)

  constructor()

  override fun isCacheable() = false

  override fun clone(): Any {
    return super.clone()
  }
}

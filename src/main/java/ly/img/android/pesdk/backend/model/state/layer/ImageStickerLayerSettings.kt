package ly.img.android.pesdk.backend.model.state.layer

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.asset.StickerAsset
import app.sticker.StickerRenderer
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * An image sticker on the image: its asset, place (x and y as fractions of the image, size as a
 * fraction of its shorter side, rotation in degrees), flip, opacity, colours and background removal.
 */
open class ImageStickerLayerSettings : SpriteLayerSettings {

  override val settingsKey: String
    get() = "imgly_tool_sticker_options"

  protected constructor(parcel: Parcel) : super(parcel)

  @Keep
  constructor(stickerAsset: StickerAsset) : super() {
    setImageSource(stickerAsset)
  }

  private var stickerAssetValue: StickerAsset? by ImglySettings.SettingDefinition<StickerAsset?>(
    null, StickerAsset::class.java, RevertStrategy.PRIMITIVE, true, arrayOf("ImageStickerLayerSettings.CONFIG")
  )
  private var stickerXValue: Double by ImglySettings.SettingDefinition(
    0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf()
  )
  private var stickerYValue: Double by ImglySettings.SettingDefinition(
    0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf()
  )
  private var stickerSizeValue: Double by ImglySettings.SettingDefinition(
    0.75, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf()
  )
  private var stickerRotationValue: Float by ImglySettings.SettingDefinition(
    0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf()
  )
  private var hasInitialPosition: Boolean by ImglySettings.SettingDefinition(
    false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, false, arrayOf()
  )
  private var horizontalMirrored: Boolean by ImglySettings.SettingDefinition(
    false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("ImageStickerLayerSettings.POSITION")
  )
  private var opacityValue: Float by ImglySettings.SettingDefinition(
    1f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("ImageStickerLayerSettings.COLOR_FILTER")
  )
  private var aspectValue: Double by ImglySettings.SettingDefinition(
    1.0, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, false, arrayOf()
  )
  private var removeBackgroundValue: Boolean by ImglySettings.SettingDefinition(
    false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("ImageStickerLayerSettings.REMOVE_BACKGROUND")
  )
  private var backgroundRemovalSupported: Boolean by ImglySettings.SettingDefinition(
    false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, false, arrayOf()
  )
  private var maskState: cd.MaskState = cd.MaskState.UNKNOWN

  /** The colour the sticker is tinted with (colorize options), 0 for none. */
  var tintColor: Int by ImglySettings.SettingDefinition(
    0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("ImageStickerLayerSettings.COLORIZE_COLOR")
  )

  /** The colour the sticker is filled with (solid options), 0 for none. */
  var inkColor: Int by ImglySettings.SettingDefinition(
    0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("ImageStickerLayerSettings.SOLID_COLOR")
  )

  private var optionIndexValue: Int by ImglySettings.SettingDefinition(
    0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("ImageStickerLayerSettings.COLOR_FILTER")
  )
  private var optionFlagValue: Int by ImglySettings.SettingDefinition(
    0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("ImageStickerLayerSettings.COLOR_FILTER")
  )

  /** True while the sticker is in edit mode, where a tap on it switches the background removal. */
  @JvmField
  var I: Boolean = false

  fun setImageSource(stickerAsset: StickerAsset) {
    stickerAssetValue = stickerAsset
  }

  fun setOptionIndex(index: Int) {
    optionIndexValue = index
  }

  fun setOptionFlag(flag: Int) {
    optionFlagValue = flag
  }

  /** The sticker's asset. */
  fun getStickerConfig(): StickerAsset = stickerAssetValue!!

  /** Draws the sticker's image again, as for a smart sticker whose content changed. */
  fun refreshSticker() {
    getStickerConfig().imageSource.invalidate()
    markChanged("ImageStickerLayerSettings.CONFIG")
  }

  fun getStickerX(): Double = stickerXValue
  fun getStickerY(): Double = stickerYValue
  fun getStickerSize(): Double = stickerSizeValue
  fun getStickerRotation(): Float = stickerRotationValue

  /** Places the sticker; after this it has its own position. */
  fun setPosition(x: Double, y: Double, rotation: Float, size: Double) {
    hasInitialPosition = true
    stickerXValue = x
    stickerYValue = y
    stickerRotationValue = rotation
    stickerSizeValue = size
    markChanged("ImageStickerLayerSettings.POSITION")
    markChanged("ImageStickerLayerSettings.PLACEMENT_INVALID")
  }

  fun hasInitialPosition(): Boolean = hasInitialPosition

  fun isHorizontalFlipped(): Boolean = horizontalMirrored

  /** Mirrors the sticker horizontally. */
  fun flipHorizontal() {
    horizontalMirrored = !horizontalMirrored
  }

  fun getOpacity(): Float = opacityValue

  fun setAspect(aspect: Double) {
    aspectValue = aspect
  }

  /** Whether the background of the sticker is removed. */
  fun isBackgroundRemoved(): Boolean = removeBackgroundValue

  fun getMaskState(): cd.MaskState = maskState

  fun setMaskState(state: cd.MaskState) {
    maskState = state
  }

  /** Whether the background of this sticker can be removed. */
  fun isBackgroundRemovalSupported(): Boolean = backgroundRemovalSupported

  fun setBackgroundRemovalSupport(supported: Boolean) {
    backgroundRemovalSupported = supported
    markChanged(if (supported) "ImageStickerLayerSettings.BG_REMOVAL_SUPPORTED" else "ImageStickerLayerSettings.BG_REMOVAL_UNSUPPORTED")
  }

  /** Switches the background removal on or off. */
  fun toggleBackgroundRemoval() {
    removeBackgroundValue = !removeBackgroundValue
  }

  override fun getToolId(): String = "imgly_tool_sticker_options"

  override fun createLayer(): StickerRenderer {
    return StickerRenderer(stateHandler!!, this)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ImageStickerLayerSettings> = object : Parcelable.Creator<ImageStickerLayerSettings> {
      override fun createFromParcel(source: Parcel): ImageStickerLayerSettings = ImageStickerLayerSettings(source)

      override fun newArray(size: Int): Array<ImageStickerLayerSettings?> = arrayOfNulls(size)
    }
  }
}

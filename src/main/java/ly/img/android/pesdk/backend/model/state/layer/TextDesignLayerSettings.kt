package ly.img.android.pesdk.backend.model.state.layer

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.sticker.StickerRenderer2
import design.TextDesign
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * A text design on the image: its text, design and seed (which picks one of the design's line
 * layouts), place (x and y as fractions of the image, size as a fraction of its shorter side,
 * rotation in degrees), flip, invert, colour and opacity.
 */
open class TextDesignLayerSettings : SpriteLayerSettings {

  override val settingsKey: String
    get() = "imgly_tool_text_design_options"

  protected constructor(parcel: Parcel) : super(parcel)

  @Keep
  constructor(textDesign: TextDesign, text: String) : super() {
    textDesignValue = textDesign
    textValue = text
  }

  private var textDesignValue: TextDesign? by ImglySettings.SettingDefinition<TextDesign?>(
    null, TextDesign::class.java, RevertStrategy.PRIMITIVE, true, arrayOf("TextDesignLayerSettings.CONFIG")
  )
  private var textValue: String by ImglySettings.SettingDefinition(
    "", String::class.java, RevertStrategy.PRIMITIVE, true, arrayOf("TextDesignLayerSettings.TEXT")
  )
  private var seedValue: Long by ImglySettings.SettingDefinition(
    0L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("TextDesignLayerSettings.SEED")
  )
  private var xValue: Double by ImglySettings.SettingDefinition(
    0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf()
  )
  private var yValue: Double by ImglySettings.SettingDefinition(
    0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf()
  )
  private var sizeValue: Double by ImglySettings.SettingDefinition(
    0.75, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf()
  )
  private var rotationValue: Float by ImglySettings.SettingDefinition(
    0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf()
  )
  private var hasInitialPosition: Boolean by ImglySettings.SettingDefinition(
    false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, false, arrayOf()
  )
  private var sizeFitsLayout: Boolean by ImglySettings.SettingDefinition(
    false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, false, arrayOf()
  )
  private var horizontalMirrored: Boolean by ImglySettings.SettingDefinition(
    false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("TextDesignLayerSettings.POSITION")
  )
  private var invertedValue: Boolean by ImglySettings.SettingDefinition(
    false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("TextDesignLayerSettings.INVERT")
  )
  private var colorValue: Int by ImglySettings.SettingDefinition(
    Color.WHITE, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("TextDesignLayerSettings.COLOR")
  )
  private var opacityValue: Float by ImglySettings.SettingDefinition(
    1f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("TextDesignLayerSettings.COLOR_FILTER")
  )
  private var aspectValue: Float by ImglySettings.SettingDefinition(
    1f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, false, arrayOf()
  )

  /** The design. */
  fun getTextDesign(): TextDesign = textDesignValue!!

  fun setTextDesign(textDesign: TextDesign) {
    textDesignValue = textDesign
  }

  /** The text. */
  fun getText(): String = textValue

  fun setText(text: String) {
    textValue = text
  }

  /** The seed that picks the line layout. */
  fun getSeed(): Long = seedValue

  fun getPositionX(): Double = xValue
  fun getPositionY(): Double = yValue
  fun getSize(): Double = sizeValue
  fun getRotation(): Float = rotationValue

  /** Places the design; after this it has its own position. */
  fun setPosition(x: Double, y: Double, rotation: Float, size: Double) {
    hasInitialPosition = true
    xValue = x
    yValue = y
    rotationValue = rotation
    sizeValue = size
    markChanged("TextDesignLayerSettings.POSITION")
  }

  fun hasInitialPosition(): Boolean = hasInitialPosition

  /** Sets the size the handle pair shows. */
  fun setSize(size: Double) {
    sizeValue = size
    markChanged("TextDesignLayerSettings.POSITION")
  }

  /** True until the size was first fitted to the layout of the text. */
  fun needsSizeFit(): Boolean = !sizeFitsLayout

  /** Sets the size fitted to the layout of the text. */
  fun setFittedSize(size: Double) {
    sizeFitsLayout = true
    sizeValue = size
  }

  /** Width / height of the laid out text. */
  fun setAspect(aspect: Float) {
    aspectValue = aspect
  }

  /** The margin around the text, as a fraction of its size. */
  fun getRelativeMargin(): Double = 0.05

  fun isHorizontalFlipped(): Boolean = horizontalMirrored

  /** Mirrors the design horizontally. */
  fun flipHorizontal() {
    horizontalMirrored = !horizontalMirrored
  }

  /** Whether the text is cut out of a block of the colour. */
  fun isInverted(): Boolean = invertedValue

  fun setInverted(inverted: Boolean) {
    invertedValue = inverted
  }

  fun getColor(): Int = colorValue

  fun setColor(color: Int) {
    colorValue = color
  }

  fun getOpacity(): Float = opacityValue

  override fun getToolId(): String = "imgly_tool_text_design_options"

  override fun createLayer(): StickerRenderer2 {
    return StickerRenderer2(stateHandler!!, this)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<TextDesignLayerSettings> = object : Parcelable.Creator<TextDesignLayerSettings> {
      override fun createFromParcel(source: Parcel): TextDesignLayerSettings = TextDesignLayerSettings(source)

      override fun newArray(size: Int): Array<TextDesignLayerSettings?> = arrayOfNulls(size)
    }
  }
}

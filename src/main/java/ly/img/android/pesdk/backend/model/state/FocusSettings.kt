/*
 * Holds the focus state (center, angle, inner and outer radius, intensity and mode) as delegated
 * settings and creates a FocusLayer to draw it. Position, angle and radii are written together
 * through setFocusValues, which then marks the position and gradient-radius changes. The radii are
 * read back clamped by the scaled getters. The layer sits at fixed position 0.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.ToolType
import ly.img.android.pesdk.backend.layer.base.LayerHandler
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

import app.sticker.FocusLayer

open class FocusSettings : AbsLayerSettings {

  companion object {
    /** Lower bound of the inner focus radius. */
    private val MIN_INNER_RADIUS = 0.01

    @JvmField
    val CREATOR: Parcelable.Creator<FocusSettings> = object : Parcelable.Creator<FocusSettings> {
      override fun createFromParcel(source: Parcel) = FocusSettings(source)
      override fun newArray(size: Int) = arrayOfNulls<FocusSettings>(size)
    }
  }

  enum class MODE {
    NO_FOCUS,
    RADIAL,
    MIRRORED,
    LINEAR,
    GAUSSIAN
  }

  var focusAngle: Float by ImglySettings.SettingDefinition(
      0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(),
      null, null, null, null, null)
    /**
     * The private setter forces callers through setFocusValues, so position changes are always
     * marked together with the radii.
     */
    private set

  var focusX: Double by ImglySettings.SettingDefinition(
      0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(),
      null, null, null, null, null)
    private set

  var focusY: Double by ImglySettings.SettingDefinition(
      0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(),
      null, null, null, null, null)
    private set

  private var focusInnerRadiusValue: Double by ImglySettings.SettingDefinition(
      0.25, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(),
      null, null, null, null, null)

  private var focusOuterRadiusValue: Double by ImglySettings.SettingDefinition(
      0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(),
      null, null, null, null, null)

  /**
   * Intensity also widens the outer radius floor by intensity / 20; the default 0.5 keeps it at
   * least 0.025 above the inner radius.
   */
  var intensity: Float by ImglySettings.SettingDefinition(
      0.5f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("FocusSettings.INTENSITY"),
      null, null, null, null, null)

  var focusMode: MODE by ImglySettings.SettingDefinition(
      MODE.NO_FOCUS, MODE::class.java, RevertStrategy.PRIMITIVE, true, arrayOf("FocusSettings.MODE"),
      null, null, null, null, null)

  constructor()

  protected constructor(parcel: Parcel) : super(parcel)

  final override val isFeatureEnabled: Boolean
    get() = hasFeature(ToolType.FOCUS)

  /**
   * Stores the values unclamped and returns this for chaining, because clamping happens on read.
   * For example, an innerRadius of 0.005 is stored as given and read back as 0.01.
   */
  fun setFocusValues(
      offsetX: Double,
      offsetY: Double,
      angle: Float,
      innerRadius: Double,
      outerRadius: Double): FocusSettings {
    focusX = offsetX
    focusY = offsetY
    focusAngle = angle
    focusInnerRadiusValue = innerRadius
    focusOuterRadiusValue = outerRadius
    // Both events are marked only after all five values are stored, so listeners never see a
    // half-updated geometry.
    markChanged("FocusSettings.POSITION")
    markChanged("FocusSettings.GRADIENT_RADIUS")
    return this
  }

  /** Inner radius limited to the range [MIN_INNER_RADIUS, 1.5]. */
  fun getScaledInnerRadius(): Double = focusInnerRadiusValue.coerceIn(MIN_INNER_RADIUS, 1.5)

  /** Outer radius kept above the inner radius plus an intensity margin, at most 2.5. */
  fun getScaledOuterRadius(): Double = focusOuterRadiusValue.coerceIn(getScaledInnerRadius() + intensity / 20, 2.5)

  /**
   * The non-null assertion throws if no state handler is attached yet, so this must run after
   * attachment.
   */
  override fun createLayer(): LayerHandler = FocusLayer(stateHandler!!)

  override fun getToolId(): String? = null

  override fun clone(): Any {
    return super.clone()
  }

  override fun hasFixedLayerPosition() = true

  override fun getFixedLayerPosition(): Int? = 0
}

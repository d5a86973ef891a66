package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable

import app.sticker.FrameTarget
import ly.img.android.ToolType
import app.asset.FrameAsset
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

open class FrameSettings : AbsLayerSettings {
  companion object {

    /**
     * Default scale of the frame. Default value is 1.1f.
     */
    @JvmField
    var defaultScale = 1.1f

    @JvmField
    val CREATOR: Parcelable.Creator<FrameSettings> = object : Parcelable.Creator<FrameSettings> {
      override fun createFromParcel(source: Parcel) = FrameSettings(source)
      override fun newArray(size: Int) = kotlin.arrayOfNulls<FrameSettings?>(size)
    }
  }

  constructor()

  constructor(parcel: Parcel) : super(parcel)

  override fun onStateHandlerAttached(stateHandler: StateHandler) {
    super.onStateHandlerAttached(stateHandler)
    // Refreshes the layer on attach so it reflects the current frame.
    refreshLayer()
  }

  override fun getToolId() = "imgly_tool_frame"

  /**
   * Reads the companion's mutable defaultScale on every call, so changing it affects all
   * instances.
   */
  override fun getDefaultScale() = defaultScale

  /**
   * The current frame from the [FrameAsset]s in the [AssetConfig].
   */
  private var frameConfigValue: FrameAsset by ImglySettings.SettingDefinition(
      FrameAsset.NONE, FrameAsset::class.java, RevertStrategy.PRIMITIVE, true, arrayOf(),
      null, null, null, null, null)

  /**
   * Group of the current frame, used to find a matching [FrameAsset] for other canvas transformations.
   */
  private var groupId: Int by ImglySettings.SettingDefinition(
      -1, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(),
      null, null, null, null, null)

  /**
   * The current frame which should be applied.
   */
  var frameConfig: FrameAsset
    get() = frameConfigValue
    set(value) {
      frameConfigValue = value
      // Choosing a frame records its group; the scale is the panel's to set.
      groupId = value.groupId
      markChanged("FrameSettings.FRAME_CONFIG")
    }

  /**
   * Scale of the current frame.
   */
  var frameScale: Float by ImglySettings.SettingDefinition(
      0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("FrameSettings.FRAME_SCALE"),
      null, null, null, null, null)

  /**
   * Opacity of the current frame.
   */
  var frameOpacity: Float by ImglySettings.SettingDefinition(
      1f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("FrameSettings.FRAME_OPACITY"),
      null, null, null, null, null)

  final override val isFeatureEnabled: Boolean
    get() = hasFeature(ToolType.FRAME)

  /**
   * Unless the current [FrameAsset] is revertible or touchable by the given [TransformSettings],
   * selects the first frame of the same group that is touchable, else the first frame of the list.
   */
  fun updateFrameConfig(transformSettings: TransformSettings, config: AssetConfig) {
    val canvasTransformation = transformSettings.canvasTransformation
    // Keeps the current frame if it can be reverted or still fits the canvas transformation.
    if (frameConfig.isRevertible || frameConfig.isTouchable(transformSettings.canvasTransformation)) {
      return
    }

    val filteredFrames = config.getAssetMapOfClass(FrameAsset::class.java)
    // Writes frameConfigValue directly, not through frameConfig. frameScale and groupId keep their
    // previous values, so the group survives fallback selection. first() throws if no FrameAsset
    // is configured.
    frameConfigValue = filteredFrames.firstOrNull {
      it.groupId == groupId && it.isTouchable(canvasTransformation)
    }
        ?: filteredFrames.first()

    markChanged("FrameSettings.FRAME_CONFIG")
  }

  override fun createLayer() = FrameTarget(stateHandler, this)

  override fun clone(): Any {
    return super.clone()
  }

  /**
   * Any two instances of the same runtime class compare equal, whatever their frame, scale or
   * opacity.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false
    return true
  }

  override fun hashCode(): Int {
    return javaClass.hashCode()
  }

  /**
   * Turns the frame off: no frame is drawn.
   */
  fun setFrameEnabled(enabled: Boolean) {
    if (!enabled) frameConfig = FrameAsset.NONE
  }

  override fun hasFixedLayerPosition() = true

  override fun getFixedLayerPosition(): Int? = 0
}

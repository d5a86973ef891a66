package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import assets.OverlayAsset
import app.sticker.OverlayTarget
import ly.img.android.ToolType
import ly.img.android.pesdk.backend.model.constant.BlendMode
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.MathUtils

/**
 * Holds the state of the currently used overlay.
 */
open class OverlaySettings(parcel: Parcel? = null) : AbsLayerSettings(parcel) {

    /** The asset of the currently used overlay. */
    var overlayAsset: OverlayAsset by ImglySettings.SettingDefinition(
        OverlayAsset.DEFAULT,
        OverlayAsset::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf("OverlaySettings.BACKDROP"),
        null, null, null, null, null)

    /** The users blend mode selection. */
    var blendMode: BlendMode by ImglySettings.SettingDefinition(
        BlendMode.NORMAL,
        BlendMode::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf("OverlaySettings.BLEND_MODE"),
        null, null, null, null, null)

    /** The opacity of the currently used overlay [0.0, 1.0]. */
    var intensity: Float
        get() = overlayIntensity
        set(value) {
            // Clamps to [0, 1] before storing, so 1.4 is stored as 1 and -0.2 as 0.
            overlayIntensity = MathUtils.clamp(value, 0f, 1f)
        }

    /**
     * Private backing value, so every write passes through the clamping setter of intensity; it
     * starts at 0.5.
     */
    private var overlayIntensity: Float by ImglySettings.SettingDefinition(
        0.5f,
        Float::class.javaObjectType,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf("OverlaySettings.INTENSITY"),
        null, null, null, null, null)

    override fun getDefaultIntensity(): Float = 1f

    /**
     * Saves the current overlay, blend mode and intensity as a step of the overlay tool's history (level 1, the
     * tool panels' level), the step undo goes back to.
     */
    fun commitChanges() {
        getStateModel(HistoryState::class.java).saveHistory(1, arrayOf(OverlaySettings::class.java))
    }

    public override fun clone(): Any = super.clone()

    override val isSettingsEnabled: Boolean
        get() = true

    override fun getLayerMode(): Int? = EditorShowState.DEFAULT_CANVAS_MODE

    override fun createLayer(): OverlayTarget = OverlayTarget(stateHandler, this)

    /**
     * Final, so no subclass can enable this tool without the OVERLAY feature.
     */
    final override fun isToolEnabled(): Boolean = hasFeature(ToolType.OVERLAY)

    override fun getIdentifier(): String? = null

    companion object {
        /**
         * Creates [OverlaySettings] objects from a [Parcel].
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<OverlaySettings> {
            // Restores the state through the Parcel constructor, which hands the parcel on to
            // AbsLayerSettings.
            override fun createFromParcel(source: Parcel): OverlaySettings = OverlaySettings(source)
            override fun newArray(size: Int): Array<OverlaySettings?> = arrayOfNulls(size)
        }
    }
}

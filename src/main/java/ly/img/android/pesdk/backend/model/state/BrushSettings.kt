/*
 * Holds the brush tool's size, hardness, optional colour and the Painting of strokes as settings,
 * and creates the BrushPaintLayer for them. The colour stays null until it is set. When a state
 * handler attaches, a still-null colour is filled from UiConfigBrush, and before that
 * getBrushColor falls back to the shared defaultBrushColor. getBrushParams bundles the current
 * values for a stroke, and revert availability depends on whether the painting holds chunks.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import brush.BrushParams
import paint.Painting
import ly.img.android.ToolType
import ly.img.android.pesdk.backend.layer.base.LayerHandler
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import app.sticker.BrushPaintLayer
import ly.img.android.pesdk.ui.model.state.UiConfigBrush

/**
 * Settings of the brush tool.
 */
open class BrushSettings : AbsLayerSettings {
    override fun isSelectable() = true

    override fun getGroupId(): Int? = 2

    private val sizeSetting = ImglySettings.SettingDefinition(0.05f, Float::class.javaObjectType,
        RevertStrategy.NONE, false, arrayOf("BrushSettings.SIZE"), null, null, null, null, null
    )

    var brushSize: Float by sizeSetting

    private val hardnessSetting = ImglySettings.SettingDefinition(0.5f, Float::class.javaObjectType,
        RevertStrategy.NONE, false, arrayOf("BrushSettings.HARDNESS"), null, null, null, null, null
    )

    var brushHardness: Float by hardnessSetting

    private val colorSetting = ImglySettings.SettingDefinition<Int?>(null, Int::class.javaObjectType,
        RevertStrategy.NONE, false, arrayOf("BrushSettings.COLOR"), null, null, null, null, null
    )

    /**
     * Null means no colour was chosen yet. hasBrushColor and initialize test for that, and
     * getBrushColor substitutes defaultBrushColor.
     */
    private var brushColorValue: Int? by colorSetting

    private val paintingSetting = ImglySettings.SettingDefinition(
        Painting(), Painting::class.java, RevertStrategy.REVERTIBLE_INTERFACE, true, arrayOf<String>(),
        null, null, null, null, null
    )
    /**
     * The setter is private, so callers change the strokes inside this Painting rather than
     * replacing it. It is the only setting here with RevertStrategy.REVERTIBLE_INTERFACE.
     */
    var painting: Painting by paintingSetting
        private set

    /**
     * Only this constructor assigns a fresh Painting, and the parcel constructor does not touch
     * it.
     */
    constructor() : super() {
        painting = Painting()
    }

    protected constructor(parcel: Parcel) : super(parcel)

    open fun hasBrushColor(): Boolean {
        return brushColorValue != null
    }

    fun setBrushColor(color: Int) {
        brushColorValue = color
    }

    /**
     * Follows the brush feature flag and is final, so subclasses cannot enable the brush layer
     * without that feature.
     */
    protected final override fun isEnabled() = hasFeature(ToolType.BRUSH)

    protected override fun createLayer(): LayerHandler {
        // getStateHandler()!! throws if these settings are not attached to a state handler when
        // the layer is created.
        return BrushPaintLayer(getStateHandler()!!, this)
    }

    override fun getToolName(): String {
        return "imgly_tool_brush"
    }

    override fun getDefaultScale() = 1f

    /**
     * Returns brush params.
     *
     * @return Brush params.
     */
    fun getBrushParams(): BrushParams {
        // Before a state handler is attached and with no colour set, this yields size 0.05,
        // hardness 0.5 and defaultBrushColor.
        return BrushParams(brushSize, brushHardness, getBrushColor())
    }

    fun getBrushColor(): Int {
        return brushColorValue ?: defaultBrushColor
    }

    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * A colour set before attachment is kept, and only a null colour is filled from UiConfigBrush.
     */
    protected override fun onStateHandlerAttached(stateHandler: StateHandler) {
        super.onStateHandlerAttached(stateHandler)
        initialize()
    }

    /**
     * Takes the brush colour of the [UiConfigBrush] while no colour was chosen.
     */
    private fun initialize() {
        if (!hasBrushColor()) setBrushColor(getStateModel(UiConfigBrush::class.java).getBrushColor())
    }

    // Revertible only while the painting holds at least one chunk
    override fun isRevertible(): Boolean {
        // The size is read while the chunk list is locked, and unlock sits in finally, so the lock
        // is released even if reading fails.
        val paintChunks = painting.paintChunks
        paintChunks.lock()
        try {
            return paintChunks.size > 0
        } finally {
            paintChunks.unlock()
        }
    }

    companion object {
        @JvmField
        var defaultBrushColor: Int = -1

        @JvmField
        val CREATOR: Parcelable.Creator<BrushSettings> = object : Parcelable.Creator<BrushSettings> {
            override fun createFromParcel(source: Parcel): BrushSettings {
                return BrushSettings(source)
            }

            override fun newArray(size: Int): Array<BrushSettings?> {
                return arrayOfNulls(size)
            }
        }
    }

}

/*
 * Holds the editable state of one text layer (position, rotation, text size, bounding width,
 * mirroring, colour values and its TextStyle) as delegated settings properties, and builds the
 * TextLayerRenderer that draws it. Each mutator writes the backing properties and then calls
 * markChanged with event names such as POSITION, BOUNDING_BOX and PLACEMENT_INVALID, so listeners
 * learn what changed. setTransform is the combined path: it sets position and rotation, clamps the
 * size to the companion's textSizeMin..textSizeMax and rescales the width to match. The Parcel
 * constructor and CREATOR rebuild the state from a parcel.
 */
package ly.img.android.pesdk.backend.model.state.layer

import android.graphics.ColorMatrix
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.asset.TextStyle
import app.sticker.TextLayerRenderer
import ly.img.android.ToolType
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.MathUtils
import ly.img.android.pesdk.utils.RangeUtils

open class TextLayerSettings : SpriteLayerSettings {

    /**
     * @inheritDoc
     */
    override val settingsKey: String
        get() = "imgly_tool_text_options"

    /**
     * The tool id is the same string as the settings key.
     */
    override fun getToolId(): String = settingsKey

    protected constructor(parcel: Parcel) : super(parcel)

    @Keep
    constructor(stickerConfig: TextStyle) : super() {
        setStyle(stickerConfig)
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * @inheritDoc
     */
    override val isRotationAllowed: Boolean
        get() = false

    public override val isTextLayer: Boolean
        get() = true

    /**
     * {@inheritDoc}
     */
    override fun getDefaultLength(): Int? {
        return 12
    }

    /**
     * Gets a StickerConfig (static)
     *
     * @return the assigned StickerConfig
     */
    fun requireStickerConfig(): TextStyle {
        // Fails with a NullPointerException when no style has been set.
        return stickerConfigValue!!
    }

    /** Rotation in degrees. */
    private var stickerRotationValue: Float by ImglySettings.SettingDefinition(
        0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )

    /** X position of the text layer. */
    private var stickerXValue: Double by ImglySettings.SettingDefinition(
        0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )


    /** Y position of the text layer. */
    private var stickerYValue: Double by ImglySettings.SettingDefinition(
        0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )


    /**
     * Sets position, rotation, text size and bounding width at once.
     *
     * @param stickerXValue the new X value
     * @param stickerYValue the new Y value
     */
    open fun setTransform(stickerXValue: Double, stickerYValue: Double, rotation: Float, newTextSize: Double, newTextWidth: Double): TextLayerSettings {
        // Once this flag is set, hasInitialPosition() reports true.
        hasInitialPosition = true

        this.stickerXValue = stickerXValue
        this.stickerYValue = stickerYValue
        this.stickerRotationValue = rotation

        // The size is changed, and TEXT_SIZE is fired, only when the requested size differs from
        // the stored one, and the stored value is clamped.
        if (stickerTextSizeValue != newTextSize) {
            stickerTextSizeValue = MathUtils.clamp(newTextSize, textSizeMin, textSizeMax)
            markChanged("TextLayerSettings.TEXT_SIZE")
        }
        // The width is scaled by the ratio of stored to requested size, so the text keeps its
        // proportions when clamping changes the size. For example, a requested size of 2.0 with
        // width 0.8 stores a size of 1.5 and a width of 1.5 / 2.0 * 0.8 = 0.6. If the requested
        // size equals the stored size, the width is unchanged.
        stickerWidthValue = stickerTextSizeValue / newTextSize * newTextWidth

        // The events are fired only after every value has been written, so listeners read a
        // consistent state.
        markChanged("TextLayerSettings.POSITION")
        markChanged("TextLayerSettings.BOUNDING_BOX")
        markChanged("TextLayerSettings.PLACEMENT_INVALID")
        return this
    }

    /**
     * Gets the StickerConfig rotation in degree
     *
     * @return the rotation in degrees
     */
    open val rotation: Float
        get() = stickerRotationValue

    /**
     * Only the rotation changes, so BOUNDING_BOX is not fired here.
     */
    open fun setRotation(rotation: Float): TextLayerSettings {
        stickerRotationValue = rotation
        markChanged("TextLayerSettings.POSITION")
        markChanged("TextLayerSettings.PLACEMENT_INVALID")
        return this
    }

    /**
     * Defaults to 0.05, which lies inside the companion's size range.
     */
    private var stickerTextSizeValue: Double by ImglySettings.SettingDefinition(
        0.05, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )
    /**
     * The value is clamped again on read because the stored value can lie outside the limits, for
     * example after the mutable companion limits are changed.
     */
    val normalizedTextSize: Double
        get() = MathUtils.clamp(stickerTextSizeValue, textSizeMin, textSizeMax)

    /**
     * Starts at -1.0 until setTransform or boundingWidth writes it.
     */
    private var stickerWidthValue: Double by ImglySettings.SettingDefinition(
        -1.0, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )

    /**
     * The setter stores the width as given, with no clamping and no change to the text size.
     */
    var boundingWidth: Double
        get() = stickerWidthValue
        set(value) {
            stickerWidthValue = value
            markChanged("TextLayerSettings.BOUNDING_BOX")
            markChanged("TextLayerSettings.PLACEMENT_INVALID")
        }


    private var horizontalMirrored: Boolean by ImglySettings.SettingDefinition(
        false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )
    open val isHorizontalMirrored: Boolean
        get() = horizontalMirrored


    private var stickerConfigValue: TextStyle? by ImglySettings.SettingDefinition<TextStyle?>(
        null, TextStyle::class.java, RevertStrategy.CLONE_REVERT, true, arrayOf("TextLayerSettings.CONFIG"),
        null, null, null, null, null
    )

    /**
     * Set a text style to change static properties of this object
     *
     * @param textAsset the new text style
     */
    fun setStyle(textAsset: TextStyle) {
        stickerConfigValue = textAsset
    }

    /**
     * This function mark the config as changed, for internal changes
     */
    open fun markConfigChanged() {
        markChanged("TextLayerSettings.CONFIG")
    }

    protected final override val isTextTool: Boolean
        get() = hasFeature(ToolType.TEXT)

    override fun createLayer(): TextLayerRenderer {
        // Requires an attached stateHandler, otherwise the !! throws.
        return TextLayerRenderer(stateHandler!!, this)
    }

    open fun flipHorizontal(): TextLayerSettings {
        horizontalMirrored = !isHorizontalMirrored
        markChanged("TextLayerSettings.FLIP_HORIZONTAL")
        markChanged("TextLayerSettings.PLACEMENT_INVALID")
        return this
    }

    open fun flipVertical(): TextLayerSettings {
        // A vertical flip is done as a 180-degree turn plus a horizontal mirror. For example, 270
        // becomes 90. A negative angle keeps its sign under Kotlin's %, so -270 becomes -90.
        stickerRotationValue = (stickerRotationValue + 180) % 360
        horizontalMirrored = !isHorizontalMirrored
        markChanged("TextLayerSettings.FLIP_VERTICAL")
        markChanged("TextLayerSettings.PLACEMENT_INVALID")
        return this
    }

    open val stickerX: Double
        get() = stickerXValue

    open val stickerY: Double
        get() = stickerYValue

    open fun hasInitialPosition(): Boolean {
        return hasInitialPosition
    }

    private var colorMatrixValue: ColorMatrix? by ImglySettings.SettingDefinition<ColorMatrix?>(
        null, null, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )

    private var tintColorValue: Int by ImglySettings.SettingDefinition(
        0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )

    private var inkColorValue: Int by ImglySettings.SettingDefinition(
        0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )

    private var hasInitialPosition: Boolean by ImglySettings.SettingDefinition(
        false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, false, arrayOf(), null, null, null, null, null
    )

    /**
     * The matrix is created lazily and stored, so later calls return the same instance and edits
     * made to it persist.
     */
    open fun getOrCreateColorMatrix(): ColorMatrix {
        if (colorMatrixValue == null) {

            colorMatrixValue = ColorMatrix()
        }
        return colorMatrixValue!!
    }

    override fun getDefaultScale(): Float = 1f

    companion object {

        /**
         * These limits are mutable and shared, so changing them affects the clamping done by every
         * instance.
         */
        @JvmField
        var textSizeMin = 0.01
        @JvmField
        var textSizeMax = 1.5

        @JvmField
        val CREATOR: Parcelable.Creator<TextLayerSettings> = object : Parcelable.Creator<TextLayerSettings> {
            override fun createFromParcel(source: Parcel): TextLayerSettings {
                // Delegates to the protected Parcel constructor.
                return TextLayerSettings(source)
            }

            override fun newArray(size: Int): Array<TextLayerSettings?> {
                return arrayOfNulls(size)
            }
        }
    }
}

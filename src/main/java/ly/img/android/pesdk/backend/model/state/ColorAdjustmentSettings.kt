/*
 * Holds twelve float color adjustments, each stored through a SettingDefinition built with its
 * default, the boxed Float type, RevertStrategy.PRIMITIVE, a true flag and two strings: its own
 * name plus the shared "ColorAdjustmentSettings.PREVIEW_DIRTY". Every getter and setter reaches
 * its value through the definition's indexed get/set operator, passing this instance and the
 * matching KProperty from the companion's properties array. Because of that, each accessor's array
 * index must match the property's position in the array. resetToDefaults writes the defaults back
 * through the setters. Instances come either from the no-arg constructor or, through CREATOR, from
 * a Parcel.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable

import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KProperty

import ly.img.android.ToolType
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class ColorAdjustmentSettings : ImglySettings {

    /**
     * Gamma is the only value whose default is 1f; the other eleven start at 0f.
     */
    private val gammaSetting = SettingDefinition(1f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(("ColorAdjustmentSettings.GAMMA"), ("ColorAdjustmentSettings.PREVIEW_DIRTY")))
    private val blacksSetting = SettingDefinition(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(("ColorAdjustmentSettings.BLACKS"), ("ColorAdjustmentSettings.PREVIEW_DIRTY")))
    private val whitesSetting = SettingDefinition(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(("ColorAdjustmentSettings.WHITES"), ("ColorAdjustmentSettings.PREVIEW_DIRTY")))
    private val shadowSetting = SettingDefinition(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(("ColorAdjustmentSettings.SHADOW"), ("ColorAdjustmentSettings.PREVIEW_DIRTY")))
    private val claritySetting = SettingDefinition(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(("ColorAdjustmentSettings.CLARITY"), ("ColorAdjustmentSettings.PREVIEW_DIRTY")))
    private val exposureSetting = SettingDefinition(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(("ColorAdjustmentSettings.EXPOSURE"), ("ColorAdjustmentSettings.PREVIEW_DIRTY")))
    private val contrastSetting = SettingDefinition(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(("ColorAdjustmentSettings.CONTRAST"), ("ColorAdjustmentSettings.PREVIEW_DIRTY")))
    private val highlightSetting = SettingDefinition(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(("ColorAdjustmentSettings.HIGHLIGHT"), ("ColorAdjustmentSettings.PREVIEW_DIRTY")))
    private val sharpnessSetting = SettingDefinition(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(("ColorAdjustmentSettings.SHARPNESS"), ("ColorAdjustmentSettings.PREVIEW_DIRTY")))
    private val saturationSetting = SettingDefinition(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(("ColorAdjustmentSettings.SATURATION"), ("ColorAdjustmentSettings.PREVIEW_DIRTY")))
    private val brightnessSetting = SettingDefinition(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(("ColorAdjustmentSettings.BRIGHTNESS"), ("ColorAdjustmentSettings.PREVIEW_DIRTY")))
    private val temperatureSetting = SettingDefinition(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(("ColorAdjustmentSettings.TEMPERATURE"), ("ColorAdjustmentSettings.PREVIEW_DIRTY")))
    /**
     * Use this to set the Value for Blacks.
     */
    fun setBlacks(value: Float) {
        // Index 1 is the "blacks" reference in properties. A wrong index would hand the definition
        // another property's reference while this definition still holds the value.
        blacksSetting[this, properties[1]] = value
    }

    /**
     * Use this to set the Value for Brightness.
     */
    fun setBrightness(value: Float) {
        // Index 10 is "brightness"; getBrightness uses the same index, so the two stay paired.
        brightnessSetting[this, properties[10]] = value
    }

    /**
     * Use this to set the Value for Clarity.
     */
    fun setClarity(value: Float) {
        claritySetting[this, properties[4]] = value
    }

    /**
     * Use this to set the Value for Contrast.
     */
    fun setContrast(value: Float) {
        contrastSetting[this, properties[6]] = value
    }

    /**
     * Use this to reset every Value to default.
     */
    fun resetToDefaults() {
        // These literals repeat the definitions' defaults (gamma 1.0, all others 0.0), so a
        // changed default must also be changed here. Each value goes through its setter, so every
        // write takes the same delegate path as a caller's write.
        this.setGamma(1.0f)
        this.setBlacks(0.0f)
        this.setWhites(0.0f)
        this.setShadow(0.0f)
        this.setClarity(0.0f)
        this.setExposure(0.0f)
        this.setContrast(0.0f)
        this.setHighlight(0.0f)
        this.setSharpness(0.0f)
        this.setSaturation(0.0f)
        this.setBrightness(0.0f)
        this.setTemperature(0.0f)
    }

    /**
     * Use this to set the Value for Exposure.
     */
    fun setExposure(value: Float) {
        exposureSetting[this, properties[5]] = value
    }

    /**
     * Use this to set the Value for Gamma.
     */
    fun setGamma(value: Float) {
        gammaSetting[this, properties[0]] = value
    }

    /**
     * The result comes only from the ADJUSTMENTS feature check, not from comparing any value with
     * its default, so it can be true even when every value is at its default.
     */
    protected final override fun isAdjustmentsDirty(): Boolean {
        return hasFeature(ToolType.ADJUSTMENTS)
    }

    /**
     * Reads through the same definition and index 1 that setBlacks writes through.
     */
    fun getBlacks(): Float {
        return blacksSetting[this, properties[1]]
    }

    fun getBrightness(): Float {
        return brightnessSetting[this, properties[10]]
    }

    fun getClarity(): Float {
        return claritySetting[this, properties[4]]
    }

    fun getContrast(): Float {
        return contrastSetting[this, properties[6]]
    }

    fun getExposure(): Float {
        return exposureSetting[this, properties[5]]
    }

    fun getGamma(): Float {
        return gammaSetting[this, properties[0]]
    }

    /**
     * Index 7 is "highlight", the same index setHighlight uses.
     */
    fun getHighlight(): Float {
        return highlightSetting[this, properties[7]]
    }

    fun getSaturation(): Float {
        return saturationSetting[this, properties[9]]
    }

    /**
     * Widens clone to public and returns whatever the superclass copy produces, with no further
     * work on the twelve definitions here.
     */
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Use this to set the Value for Saturation.
     */
    fun setSaturation(value: Float) {
        saturationSetting[this, properties[9]] = value
    }

    fun getShadow(): Float {
        return shadowSetting[this, properties[3]]
    }

    fun getSharpness(): Float {
        return sharpnessSetting[this, properties[8]]
    }

    /**
     * Use this to set the Value for Temperature.
     */
    fun setTemperature(value: Float) {
        // Index 11 is the last entry in properties, "temperature".
        temperatureSetting[this, properties[11]] = value
    }

    fun getTemperature(): Float {
        return temperatureSetting[this, properties[11]]
    }

    /**
     * Use this to set the Value for Whites.
     */
    fun setWhites(value: Float) {
        whitesSetting[this, properties[2]] = value
    }

    fun getWhites(): Float {
        return whitesSetting[this, properties[2]]
    }

    /**
     * Use this to set the Value for Highlight.
     */
    fun setHighlight(value: Float) {
        highlightSetting[this, properties[7]] = value
    }

    /**
     * Use this to set the Value for Sharpness.
     */
    fun setSharpness(value: Float) {
        sharpnessSetting[this, properties[8]] = value
    }

    /**
     * Use this to set the Value for Shadow.
     */
    fun setShadow(value: Float) {
        shadowSetting[this, properties[3]] = value
    }


    /**
     * Creates a fresh instance; no values are written here, so each reads as its definition's
     * default until set.
     */
    constructor() : super()

    /**
     * Rebuilds state from a Parcel in the superclass; CREATOR is the caller.
     */
    protected constructor(parcel: Parcel) : super(parcel)


    /**
     * The properties order is gamma 0, blacks 1, whites 2, shadow 3, clarity 4, exposure 5,
     * contrast 6, highlight 7, sharpness 8, saturation 9, brightness 10, temperature 11. For
     * example, getSaturation passes properties[9], which is the "saturation" reference, to
     * saturationSetting.
     */
    companion object {
        // Property references handed to the setting accessors, indexed in declaration order.
        private val properties = arrayOf<KProperty<*>>(
            Reflection.mutableProperty1(MutablePropertyReference1Impl(ColorAdjustmentSettings::class.java, "gamma", "getGamma()F", 0)),
            Reflection.mutableProperty1(MutablePropertyReference1Impl(ColorAdjustmentSettings::class.java, "blacks", "getBlacks()F", 0)),
            Reflection.mutableProperty1(MutablePropertyReference1Impl(ColorAdjustmentSettings::class.java, "whites", "getWhites()F", 0)),
            Reflection.mutableProperty1(MutablePropertyReference1Impl(ColorAdjustmentSettings::class.java, "shadow", "getShadow()F", 0)),
            Reflection.mutableProperty1(MutablePropertyReference1Impl(ColorAdjustmentSettings::class.java, "clarity", "getClarity()F", 0)),
            Reflection.mutableProperty1(MutablePropertyReference1Impl(ColorAdjustmentSettings::class.java, "exposure", "getExposure()F", 0)),
            Reflection.mutableProperty1(MutablePropertyReference1Impl(ColorAdjustmentSettings::class.java, "contrast", "getContrast()F", 0)),
            Reflection.mutableProperty1(MutablePropertyReference1Impl(ColorAdjustmentSettings::class.java, "highlight", "getHighlight()F", 0)),
            Reflection.mutableProperty1(MutablePropertyReference1Impl(ColorAdjustmentSettings::class.java, "sharpness", "getSharpness()F", 0)),
            Reflection.mutableProperty1(MutablePropertyReference1Impl(ColorAdjustmentSettings::class.java, "saturation", "getSaturation()F", 0)),
            Reflection.mutableProperty1(MutablePropertyReference1Impl(ColorAdjustmentSettings::class.java, "brightness", "getBrightness()F", 0)),
            Reflection.mutableProperty1(MutablePropertyReference1Impl(ColorAdjustmentSettings::class.java, "temperature", "getTemperature()F", 0))
        )

        /**
         * [Parcelable.Creator] to create a [ColorAdjustmentSettings]
         * [Parcelable] object from raw data.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ColorAdjustmentSettings> = object : Parcelable.Creator<ColorAdjustmentSettings> {
            // Delegates to the protected Parcel constructor, so all restoring happens in
            // ImglySettings.
            override fun createFromParcel(source: Parcel): ColorAdjustmentSettings {
                return ColorAdjustmentSettings(source)
            }

            // Returns an array of nulls of the requested length, as the Parcelable.Creator
            // contract expects.
            override fun newArray(size: Int): Array<ColorAdjustmentSettings?> {
                return arrayOfNulls(size)
            }
        }
    }

}

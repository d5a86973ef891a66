/*
 * Maps the twelve adjustment tools to and from lowercase string keys used in configuration.
 * toValue and forValue are inverses for every constant, so a key written by toValue reads back as
 * the same constant.
 */
package ly.img.android.sdk.config

import java.io.IOException

enum class AdjustmentTool {
    BLACKS,
    BRIGHTNESS,
    CLARITY,
    CONTRAST,
    EXPOSURE,
    GAMMA,
    HIGHLIGHTS,
    SATURATION,
    SHADOWS,
    SHARPNESS,
    TEMPERATURE,
    WHITES;

    /**
     * Exhaustive over all constants, so adding a constant requires a new key here.
     */
    fun toValue(): String = when (this) {
        BLACKS -> "blacks"
        BRIGHTNESS -> "brightness"
        CLARITY -> "clarity"
        CONTRAST -> "contrast"
        EXPOSURE -> "exposure"
        GAMMA -> "gamma"
        HIGHLIGHTS -> "highlights"
        SATURATION -> "saturation"
        SHADOWS -> "shadows"
        SHARPNESS -> "sharpness"
        TEMPERATURE -> "temperature"
        WHITES -> "whites"
    }

    companion object {

        @JvmStatic
        @Throws(IOException::class)
        fun forValue(value: String): AdjustmentTool = when (value) {
            "gamma" -> AdjustmentTool.GAMMA
            "clarity" -> AdjustmentTool.CLARITY
            "contrast" -> AdjustmentTool.CONTRAST
            "saturation" -> AdjustmentTool.SATURATION
            "brightness" -> AdjustmentTool.BRIGHTNESS
            "temperature" -> AdjustmentTool.TEMPERATURE
            "highlights" -> AdjustmentTool.HIGHLIGHTS
            "exposure" -> AdjustmentTool.EXPOSURE
            "shadows" -> AdjustmentTool.SHADOWS
            "blacks" -> AdjustmentTool.BLACKS
            "whites" -> AdjustmentTool.WHITES
            "sharpness" -> AdjustmentTool.SHARPNESS
            else -> throw IOException("Cannot deserialize AdjustmentTool")
        }
    }
}

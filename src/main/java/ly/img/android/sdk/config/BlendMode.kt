/*
 * Maps the nine blend-mode names used in configuration to enum constants, and from those to the
 * editor backend's own blend-mode constants. forValue turns a lowercase string into a constant,
 * toValue turns it back, and native gives the backend constant.
 */
package ly.img.android.sdk.config

import java.io.IOException

enum class BlendMode {
    COLORBURN,
    DARKEN,
    HARDLIGHT,
    LIGHTEN,
    MULTIPLY,
    NORMAL,
    OVERLAY,
    SCREEN,
    SOFTLIGHT
    ;

    /**
     * Worked out once per constant, on first access; some backend names differ, e.g. COLORBURN
     * maps to COLOR_BURN and SOFTLIGHT to SOFT_LIGHT.
     */
    val native by lazy { when(this) {
        COLORBURN -> ly.img.android.pesdk.backend.model.constant.BlendMode.COLOR_BURN
        DARKEN -> ly.img.android.pesdk.backend.model.constant.BlendMode.DARKEN
        HARDLIGHT -> ly.img.android.pesdk.backend.model.constant.BlendMode.HARD_LIGHT
        LIGHTEN -> ly.img.android.pesdk.backend.model.constant.BlendMode.LIGHTEN
        MULTIPLY -> ly.img.android.pesdk.backend.model.constant.BlendMode.MULTIPLY
        NORMAL -> ly.img.android.pesdk.backend.model.constant.BlendMode.NORMAL
        OVERLAY -> ly.img.android.pesdk.backend.model.constant.BlendMode.OVERLAY
        SCREEN -> ly.img.android.pesdk.backend.model.constant.BlendMode.SCREEN
        SOFTLIGHT -> ly.img.android.pesdk.backend.model.constant.BlendMode.SOFT_LIGHT
    }}

    /**
     * Each constant yields exactly the string forValue accepts, so forValue(x.toValue()) returns
     * x.
     */
    fun toValue(): kotlin.String = when (this) {
        COLORBURN -> "colorburn"
        DARKEN -> "darken"
        HARDLIGHT -> "hardlight"
        LIGHTEN -> "lighten"
        MULTIPLY -> "multiply"
        NORMAL -> "normal"
        OVERLAY -> "overlay"
        SCREEN -> "screen"
        SOFTLIGHT -> "softlight"
    }

    companion object {
        /**
         * Matching is exact and case-sensitive, so "ColorBurn" or "color_burn" throws IOException
         * rather than falling back to NORMAL.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun forValue(value:kotlin.String):BlendMode = when (value) {
            "colorburn" -> BlendMode.COLORBURN
            "darken" -> BlendMode.DARKEN
            "hardlight" -> BlendMode.HARDLIGHT
            "lighten" -> BlendMode.LIGHTEN
            "multiply" -> BlendMode.MULTIPLY
            "normal" -> BlendMode.NORMAL
            "overlay" -> BlendMode.OVERLAY
            "screen" -> BlendMode.SCREEN
            "softlight" -> BlendMode.SOFTLIGHT
            else -> throw IOException("Cannot deserialize BlendMode")
        }
    }
}

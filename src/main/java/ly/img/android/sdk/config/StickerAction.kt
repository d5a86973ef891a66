/*
 * Maps each sticker option action to its lower-case configuration string: toValue gives the
 * string, and forValue finds the action for a string.
 */
package ly.img.android.sdk.config

import java.io.IOException

enum class StickerAction(private val value: kotlin.String) {
    BRIGHTNESS("brightness"),
    COLOR("color"),
    CONTRAST("contrast"),
    OPACITY("opacity"),
    REPLACE("replace"),
    SATURATION("saturation"),
    STRAIGHTEN("straighten"),
    /**
     * The underscore is left out of the string, so "removebackground" matches at once and
     * "remove_background" only after forValue strips the underscores.
     */
    REMOVE_BACKGROUND("removebackground")
    ;

    fun toValue(): kotlin.String = value

    companion object {
        /**
         * Tries an exact match first, then retries with underscores removed, as CanvasAction does.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun forValue(value: kotlin.String): StickerAction = values().firstOrNull { it.value == value }
                ?: values().firstOrNull { it.value == value.replace("_", "") }
                ?: throw IOException("Cannot deserialize StickerAction")
    }
}

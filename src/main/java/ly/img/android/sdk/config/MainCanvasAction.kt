/*
 * Maps each main canvas action to its lower-case configuration string: toValue gives the string,
 * and forValue turns a string back into the action.
 */
package ly.img.android.sdk.config

import java.io.IOException

enum class MainCanvasAction(private val value: kotlin.String) {
    /**
     * The underscore is left out of the string, so "removebackground" matches on the first try and
     * "remove_background" only on the second.
     */
    REMOVE_BACKGROUND("removebackground"),
    SOUND_ON_OFF("soundonoff"),
    PLAY_PAUSE("playpause"),
    UNDO("undo"),
    REDO("redo")
    ;

    fun toValue(): kotlin.String = value

    companion object {
        /**
         * Tries an exact match first, then retries with underscores removed, as CanvasAction does.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun forValue(value: kotlin.String): MainCanvasAction = values().firstOrNull { it.value == value }
                ?: values().firstOrNull { it.value == value.replace("_", "") }
                ?: throw IOException("Cannot deserialize MainCanvasAction")
    }
}

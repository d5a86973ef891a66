/*
 * Canvas quick actions, each constant carrying its own configuration string, which toValue
 * returns.
 */
package ly.img.android.sdk.config

import java.io.IOException

enum class CanvasAction(private val value:kotlin.String) {
    ADD("add"),
    BRINGTOFRONT("bringtofront"),
    DELETE("delete"),
    FLIP("flip"),
    INVERT("invert"),
    REDO("redo"),
    UNDO("undo"),
    PLAY_PAUSE("playpause"),
    SOUND_ON_OFF("soundonoff")
    ;

    fun toValue(): kotlin.String = value

    companion object {
        /**
         * An exact match is tried first, then a retry with underscores removed, so "play_pause"
         * resolves to PLAY_PAUSE; anything else throws IOException.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun forValue(value:kotlin.String):CanvasAction = values().firstOrNull { it.value == value }
                ?: values().firstOrNull { it.value == value.replace("_","") }
                ?: throw IOException("Cannot deserialize CanvasAction")
    }
}

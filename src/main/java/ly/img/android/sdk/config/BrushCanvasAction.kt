/*
 * Names the four brush quick actions and converts them to and from lowercase configuration
 * strings.
 */
package ly.img.android.sdk.config

import java.io.IOException

enum class BrushCanvasAction {
    BRINGTOFRONT,
    DELETE,
    REDO,
    UNDO;

    fun toValue(): kotlin.String = when (this) {
        BRINGTOFRONT -> "bringtofront"
        DELETE -> "delete"
        REDO -> "redo"
        UNDO -> "undo"
    }

    companion object {
        /**
         * Any other string, including a differently cased one, throws IOException.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun forValue(value:kotlin.String):BrushCanvasAction = when (value) {
            "bringtofront" -> BrushCanvasAction.BRINGTOFRONT
            "delete" -> BrushCanvasAction.DELETE
            "redo" -> BrushCanvasAction.REDO
            "undo" -> BrushCanvasAction.UNDO
            else -> throw IOException("Cannot deserialize BrushCanvasAction")
        }
    }
}

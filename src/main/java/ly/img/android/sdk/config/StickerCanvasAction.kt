/*
 * Maps each sticker canvas action to its lower-case configuration string both ways, through two
 * when blocks that must list the same pairs.
 */
package ly.img.android.sdk.config

import java.io.IOException

enum class StickerCanvasAction {
    ADD,
    BRINGTOFRONT,
    DELETE,
    FLIP,
    REDO,
    UNDO;

    /**
     * The when is exhaustive, so a new entry does not compile until it gets a string here.
     */
    fun toValue(): kotlin.String = when (this) {
        ADD -> "add"
        BRINGTOFRONT -> "bringtofront"
        DELETE -> "delete"
        FLIP -> "flip"
        REDO -> "redo"
        UNDO -> "undo"
    }

    companion object {
        /**
         * Matches exactly, with no underscore retry: "bring_to_front" and "Add" both throw
         * IOException.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun forValue(value: kotlin.String): StickerCanvasAction = when (value) {
            "add" -> StickerCanvasAction.ADD
            "bringtofront" -> StickerCanvasAction.BRINGTOFRONT
            "delete" -> StickerCanvasAction.DELETE
            "flip" -> StickerCanvasAction.FLIP
            "redo" -> StickerCanvasAction.REDO
            "undo" -> StickerCanvasAction.UNDO
            else -> throw IOException("Cannot deserialize StickerCanvasAction")
        }
    }
}

/*
 * Lists the canvas actions a text-design configuration can enable, and toValue and forValue
 * convert between each constant and its lowercase string. Any unknown or differently cased string
 * makes forValue throw an IOException.
 */
package ly.img.android.sdk.config

import java.io.IOException

enum class TextdesignCanvasAction {
  ADD,
  BRINGTOFRONT,
  DELETE,
  INVERT,
  REDO,
  UNDO,
  ;
  
  fun toValue(): String = when (this) {
    ADD -> "add"
    BRINGTOFRONT -> "bringtofront"
    DELETE -> "delete"
    INVERT -> "invert"
    REDO -> "redo"
    UNDO -> "undo"
  }
  
  companion object {
    @JvmStatic
    @Throws(IOException::class)
    fun forValue(value: String): TextdesignCanvasAction = when (value) {
      "add" -> ADD
      "bringtofront" -> BRINGTOFRONT
      "delete" -> DELETE
      "invert" -> INVERT
      "redo" -> REDO
      "undo" -> UNDO
      else -> throw IOException("Cannot deserialize TextdesignCanvasAction")
    }
  }
}

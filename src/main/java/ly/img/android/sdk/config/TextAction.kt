/*
 * Maps the text tool's option actions to and from their lowercase configuration strings. forValue
 * is the exact inverse of toValue and rejects any other string with an IOException.
 */
package ly.img.android.sdk.config

import java.io.IOException

enum class TextAction {
  ALIGNMENT,
  BACKGROUNDCOLOR,
  COLOR,
  FONT,
  ;
  
  fun toValue(): String = when (this) {
    ALIGNMENT -> "alignment"
    BACKGROUNDCOLOR -> "backgroundcolor"
    COLOR -> "color"
    FONT -> "font"
  }
  
  companion object {
    @JvmStatic
    @Throws(IOException::class)
    fun forValue(value: String): TextAction = when (value) {
      "alignment" -> ALIGNMENT
      "backgroundcolor" -> BACKGROUNDCOLOR
      "color" -> COLOR
      "font" -> FONT
      else -> throw IOException("Cannot deserialize TextAction")
    }
  }
}

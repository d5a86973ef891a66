/*
 * Names the editor tools a configuration can refer to and converts each one to and from its
 * lowercase string. forValue inverts toValue and throws IOException for anything else.
 */
package ly.img.android.sdk.config

import java.io.IOException

/**
 * Declaration order sets ordinal and compareTo, and it stops being alphabetical after TRIM, so
 * inserting or moving constants changes both.
 */
enum class Tool {
  ADJUSTMENT,
  BRUSH,
  FILTER,
  FOCUS,
  FRAME,
  OVERLAY,
  STICKER,
  TEXT,
  TEXTDESIGN,
  TRANSFORM,
  TRIM,
  COMPOSITION,
  AUDIO,
  ;
  
  fun toValue(): String = when (this) {
    ADJUSTMENT -> "adjustment"
    BRUSH -> "brush"
    FILTER -> "filter"
    FOCUS -> "focus"
    FRAME -> "frame"
    OVERLAY -> "overlay"
    STICKER -> "sticker"
    TEXT -> "text"
    TEXTDESIGN -> "textdesign"
    TRANSFORM -> "transform"
    TRIM -> "trim"
    COMPOSITION -> "composition"
    AUDIO -> "audio"
  }
  
  companion object {
    @JvmStatic
    @Throws(IOException::class)
    fun forValue(value: String): Tool = when (value) {
      "adjustment" -> ADJUSTMENT
      "brush" -> BRUSH
      "filter" -> FILTER
      "focus" -> FOCUS
      "frame" -> FRAME
      "overlay" -> OVERLAY
      "sticker" -> STICKER
      "text" -> TEXT
      "textdesign" -> TEXTDESIGN
      "transform" -> TRANSFORM
      "trim" -> TRIM
      "composition" -> COMPOSITION
      "audio" -> AUDIO
      else -> throw IOException("Cannot deserialize Tool")
    }
  }
}

/*
 * Converts each of the four tint modes to and from its lowercase configuration string. forValue
 * throws IOException for any string that toValue does not produce.
 */
package ly.img.android.sdk.config

import java.io.IOException

enum class TintMode {
  NONE,
  SOLID,
  COLORIZED,
  ADJUSTMENTS,
  ;
  
  fun toValue(): String? = when (this) {
    NONE -> "none"
    SOLID -> "solid"
    COLORIZED -> "colorized"
    ADJUSTMENTS -> "adjustments"
  }
  
  companion object {
    @JvmStatic
    @Throws(IOException::class)
    fun forValue(value: String): TintMode = when (value) {
      "none" -> NONE
      "solid" -> SOLID
      "colorized" -> COLORIZED
      "adjustments" -> ADJUSTMENTS
      else -> throw IOException("Cannot deserialize TintMode")
    }
  }
}

/*
 * Names the three brush option buttons and converts them to and from lowercase configuration
 * strings; an unknown string makes forValue throw IOException.
 */
package ly.img.android.sdk.config

import java.io.IOException

enum class BrushAction {
    COLOR,
    HARDNESS,
    SIZE;

    fun toValue(): kotlin.String = when (this) {
        COLOR -> "color"
        HARDNESS -> "hardness"
        SIZE -> "size"
    }

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun forValue(value:kotlin.String):BrushAction = when (value) {
            "color" -> BrushAction.COLOR
            "hardness" -> BrushAction.HARDNESS
            "size" -> BrushAction.SIZE
            else -> throw IOException("Cannot deserialize BrushAction")
        }
    }
}

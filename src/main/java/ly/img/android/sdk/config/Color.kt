/*
 * Holds a color as a packed ARGB int, parsed from a list of 3 (RGB) or 4 (RGBA) numbers in
 * 0.0–1.0. Input of the wrong length, or input that throws, is logged and leaves value as it was;
 * value starts at 0.
 */
package ly.img.android.sdk.config

import android.util.Log

class Color {
    var value: Int = 0

    private fun parseChannel(data: Any?, value: Any?): Int {
        val doubleValue: Double? = when (value) {
            is Double -> value
            is Float -> value.toDouble()
            is Int -> value.toDouble()
            else -> null
        }

        // The range is inclusive; e.g. 0.5 gives 127 and 1.0 gives 255. Out-of-range or
        // non-numeric channels are logged and become 255.
        if (doubleValue != null && doubleValue in 0.0..1.0) {
            return (doubleValue * 255f).toInt()
        }
        Log.e("ConfigLoader", "can't read color, value parts must be in range 0.0 - 1.0 $data")
        return 255
    }

    fun parseRaw(raw: Any?) {
        // Null or any non-ArrayList returns quietly and keeps value.
        val rawList = raw as? ArrayList<*> ?: return
        value = try {
            when (rawList.size) {
                // Alpha is the fourth entry, so [1, 0, 0, 0.5] gives red with alpha 127.
                4 -> android.graphics.Color.argb(
                    parseChannel(raw, rawList[3]),
                    parseChannel(raw, rawList[0]),
                    parseChannel(raw, rawList[1]),
                    parseChannel(raw, rawList[2])
                )
                3 -> android.graphics.Color.argb(
                    255,
                    parseChannel(raw, rawList[0]),
                    parseChannel(raw, rawList[1]),
                    parseChannel(raw, rawList[2])
                )
                else -> {
                    Log.e("ConfigLoader", "Color array must have 3 value for RGB or 4 values for RGBA, but the value is $raw")
                    value
                }
            }
        } catch (e: Exception) {
            Log.e("ConfigLoader", "can't parse color value $raw")
            value
        }
    }
}

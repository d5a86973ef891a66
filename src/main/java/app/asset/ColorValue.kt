package app.asset

import androidx.annotation.ColorInt

/**
 * A colour of a colour list.
 */
class ColorValue(@ColorInt private val color: Int) {

    @ColorInt
    fun resolveColor(): Int = color
}

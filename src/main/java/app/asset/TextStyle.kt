package app.asset

import android.graphics.Paint
import android.graphics.Typeface
import androidx.annotation.ColorInt

/**
 * The style of a text layer: its text, font, colours and alignment.
 */
class TextStyle(
    @ColorInt var foregroundColor: Int,
    @ColorInt var backgroundColor: Int,
    var align: Paint.Align,
    var text: String = "",
    var font: FontAsset? = null
) : Cloneable {
    /** The font, loaded by [loadFont]; the default typeface until then or when no font is set. */
    var typeface: Typeface = Typeface.DEFAULT
        private set

    /** Loads the font (runs on a worker). */
    fun loadFont() {
        typeface = font?.typeface ?: Typeface.DEFAULT
    }

    public override fun clone(): TextStyle = super.clone() as TextStyle
}

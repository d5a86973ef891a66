/*
 * Holds the font, colours, alignment and line spacing of a text design, with equality and hashing
 * over all five fields. textColor defaults to the tint colour given in the same constructor call.
 */
package app.text

import android.graphics.Color
import android.graphics.Paint
import app.asset.Font

/**
 * All fields are mutable, so changing one after the object is placed in a hashed collection
 * changes its hash.
 */
class TextDesignAttributes(
    var font: Font,
    var tintColor: Int = Color.WHITE,
    var textColor: Int = tintColor,
    var alignment: Paint.Align = Paint.Align.LEFT,
    var lineSpacing: Float = 1f) {

  companion object {
    @JvmField
    val DEFAULT = TextDesignAttributes(Font("", ""))
  }

  override fun toString(): String {
    return "TextDesignAttributes(font=$font, tintColor=$tintColor, textColor=$textColor, alignment=$alignment, lineSpacing=$lineSpacing)"
  }

  override fun hashCode(): Int {
    var result = font.hashCode()
    result = 31 * result + tintColor
    result = 31 * result + textColor
    result = 31 * result + alignment.hashCode()
    result = 31 * result + lineSpacing.hashCode()
    return result
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // The class is final, so this check matches only this exact type.
    if (other !is TextDesignAttributes) return false

    if (font != other.font) return false
    if (tintColor != other.tintColor) return false
    if (textColor != other.textColor) return false
    if (alignment != other.alignment) return false
    if (lineSpacing != other.lineSpacing) return false

    return true
  }
}

package layout

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import design.TextDesign
import java.util.Random
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * Sets a text into lines for a text design: the words are spread over lines of about the same
 * length (the seed picks the line count among those that fit), and each line is drawn as wide as
 * the layout, so short lines get large letters. [getScale] is the width to height ratio of the
 * whole block.
 */
class TextLayout(@Suppress("UNUSED_PARAMETER") stateHandler: StateHandler) {

  private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
  private var lines: List<String> = emptyList()
  private var lineHeights = FloatArray(0)
  private var design: TextDesign? = null

  /** True once the layout holds the lines of a text. */
  var isValid = false
    private set

  fun update(textDesign: TextDesign, text: String, seed: Long) {
    design = textDesign
    val words = (if (textDesign.upperCase) text.uppercase() else text).split(Regex("\\s+")).filter { it.isNotEmpty() }
    val maxLines = maxOf(1, minOf(words.size, 4))
    val lineCount = if (maxLines == 1) 1 else 1 + Random(seed).nextInt(maxLines)
    val perLine = (words.size + lineCount - 1) / lineCount
    lines = if (words.isEmpty()) listOf("") else words.chunked(maxOf(1, perLine)).map { it.joinToString(" ") }
    paint.textSize = REFERENCE_SIZE
    // A line drawn a unit wide is as high as its letters are scaled.
    lineHeights = FloatArray(lines.size) { REFERENCE_SIZE / maxOf(1f, paint.measureText(lines[it])) }
    isValid = true
  }

  /** Width / height of the block of lines, each line a unit wide. */
  fun getScale(): Float {
    val design = design ?: return 1f
    if (lineHeights.isEmpty()) return 1f
    val height = lineHeights.sum() + design.lineGap * lineHeights.average().toFloat() * (lineHeights.size - 1)
    return if (height > 0f) 1f / height else 1f
  }

  /**
   * Draws the lines into [width] pixels (the canvas is [width] / [getScale] high) in [color]; with
   * [inverted] the block is filled with the colour and the letters are cut out of it.
   */
  fun render(canvas: Canvas, width: Int, color: Int, inverted: Boolean) {
    val design = design ?: return
    paint.color = color
    if (inverted) {
      canvas.drawColor(color)
      paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    } else {
      paint.xfermode = null
    }
    paint.textAlign = Paint.Align.LEFT
    val gap = design.lineGap * lineHeights.average().toFloat() * width
    var top = 0f
    for ((index, line) in lines.withIndex()) {
      val lineHeight = lineHeights[index] * width
      paint.textSize = lineHeight
      val metrics = paint.fontMetrics
      val baseline = top + lineHeight * (-metrics.ascent / (metrics.descent - metrics.ascent))
      canvas.drawText(line, 0f, baseline, paint)
      top += lineHeight + gap
    }
    paint.xfermode = null
  }

  companion object {
    private const val REFERENCE_SIZE = 100f
  }
}

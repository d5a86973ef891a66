package ke

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import geometry.FloatRect
import kotlin.math.ceil

/**
 * Lays out a text layer's text in text space: the text size is [TEXT_SIZE] units, lines split at line breaks,
 * each line aligned inside the box width by the paint's alignment.
 */
class b_2 {

  private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = TEXT_SIZE }
  private var text = ""
  private var boxWidth = 0
  private var fallbackFont = false

  @Volatile
  private var snapshot = b_3(paint, emptyList(), 0f)

  fun k(): Paint = paint

  fun A(text: String, fallbackFont: Boolean, paint: Paint) {
    if (paint !== this.paint) this.paint.set(paint)
    z(text, fallbackFont)
  }

  fun z(text: String, fallbackFont: Boolean) {
    this.text = text
    q(fallbackFont)
  }

  /** With the fallback font the default typeface stands in for a font that is not loaded. */
  fun q(fallbackFont: Boolean) {
    this.fallbackFont = fallbackFont
    if (fallbackFont && paint.typeface == null) paint.typeface = Typeface.DEFAULT
  }

  fun m(): String = text

  fun j(): Float = TEXT_SIZE

  private fun lines(): List<String> = text.split('\n')

  private fun naturalWidth(): Float = lines().maxOfOrNull { paint.measureText(it) } ?: 0f

  /** Fits the box to the text, at most [maxWidth] wide; returns the new box width. */
  fun w(maxWidth: Int): Int {
    boxWidth = minOf(ceil(naturalWidth()).toInt(), maxWidth).coerceAtLeast(1)
    return boxWidth
  }

  fun C(width: Int) {
    boxWidth = width.coerceAtLeast(1)
  }

  /** Takes the current text, paint and box width into the snapshot the worker draws from. */
  fun u() {
    snapshot = b_3(Paint(paint), lines(), boxWidth.toFloat())
  }

  fun l(out: FloatRect): FloatRect = snapshot.bounds(out)

  fun p(): WorkerView = WorkerView()

  inner class WorkerView {
    fun j(): b_3 = snapshot.copy()
    fun f(out: FloatRect): FloatRect = snapshot.bounds(out)
  }

  class b_3(private val paint: Paint, private val lines: List<String>, private val width: Float) {

    private val lineHeight: Float
      get() = paint.fontSpacing

    fun copy() = b_3(Paint(paint), lines, width)

    fun e(): Paint = paint

    fun bounds(out: FloatRect): FloatRect {
      out.set(0f, 0f, width, lines.size * lineHeight)
      return out
    }

    fun h(): FloatRect = bounds(FloatRect.obtain())

    /** Draws the lines; [outline] strokes them to draw the outline around the text. */
    fun b(canvas: Canvas, outline: Boolean) {
      val style = paint.style
      if (outline) paint.style = Paint.Style.STROKE
      val x = when (paint.textAlign) {
        Paint.Align.CENTER -> width / 2f
        Paint.Align.RIGHT -> width
        else -> 0f
      }
      lines.forEachIndexed { index, line ->
        canvas.drawText(line, x, index * lineHeight - paint.ascent(), paint)
      }
      paint.style = style
    }
  }

  companion object {
    const val TEXT_SIZE = 1000f

    /** True when the text holds a symbol (such as an emoji) that needs an outline to stand out. */
    @JvmStatic
    fun D(text: String): Boolean = text.codePoints().anyMatch { Character.getType(it) == Character.OTHER_SYMBOL.toInt() }
  }
}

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
class TextDrawer {

  private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = TEXT_SIZE }
  private var text = ""
  private var boxWidth = 0
  private var fallbackFont = false

  @Volatile
  private var snapshot = Snapshot(paint, emptyList(), 0f)

  fun textPaint(): Paint = paint

  fun setText(text: String, fallbackFont: Boolean, paint: Paint) {
    if (paint !== this.paint) this.paint.set(paint)
    setText(text, fallbackFont)
  }

  fun setText(text: String, fallbackFont: Boolean) {
    this.text = text
    setFallbackFont(fallbackFont)
  }

  /** With the fallback font the default typeface stands in for a font that is not loaded. */
  fun setFallbackFont(fallbackFont: Boolean) {
    this.fallbackFont = fallbackFont
    if (fallbackFont && paint.typeface == null) paint.typeface = Typeface.DEFAULT
  }

  fun currentText(): String = text

  fun textSize(): Float = TEXT_SIZE

  private fun lines(): List<String> = text.split('\n')

  private fun naturalWidth(): Float = lines().maxOfOrNull { paint.measureText(it) } ?: 0f

  /** Fits the box to the text, at most [maxWidth] wide; returns the new box width. */
  fun fitWidth(maxWidth: Int): Int {
    boxWidth = minOf(ceil(naturalWidth()).toInt(), maxWidth).coerceAtLeast(1)
    return boxWidth
  }

  fun setBoxWidth(width: Int) {
    boxWidth = width.coerceAtLeast(1)
  }

  /** Takes the current text, paint and box width into the snapshot the worker draws from. */
  fun takeSnapshot() {
    snapshot = Snapshot(Paint(paint), lines(), boxWidth.toFloat())
  }

  fun bounds(out: FloatRect): FloatRect = snapshot.bounds(out)

  fun workerView(): WorkerView = WorkerView()

  inner class WorkerView {
    fun snapshot(): Snapshot = snapshot.copy()
    fun bounds(out: FloatRect): FloatRect = snapshot.bounds(out)
  }

  class Snapshot(private val paint: Paint, private val lines: List<String>, private val width: Float) {

    private val lineHeight: Float
      get() = paint.fontSpacing

    fun copy() = Snapshot(Paint(paint), lines, width)

    fun textPaint(): Paint = paint

    fun bounds(out: FloatRect): FloatRect {
      out.set(0f, 0f, width, lines.size * lineHeight)
      return out
    }

    fun bounds(): FloatRect = bounds(FloatRect.obtain())

    /** Draws the lines; [outline] strokes them to draw the outline around the text. */
    fun draw(canvas: Canvas, outline: Boolean) {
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
    fun needsOutline(text: String): Boolean = text.codePoints().anyMatch { Character.getType(it) == Character.OTHER_SYMBOL.toInt() }
  }
}

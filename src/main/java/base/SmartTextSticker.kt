package base

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import geometry.Size
import kotlin.math.ceil

/**
 * A smart sticker that shows one line of text: a blurred shadow below, then the stroke, then the
 * text in its colour. The text is generated again on each measure and each draw.
 */
abstract class SmartTextSticker(
		context: Context,
		private val color: Int,
		font: SmartSticker.Font,
		private val strokeColor: Int,
		private val shadowColor: Int
) : SmartSticker(context) {

	/**
	 * The text size in pixels.
	 */
	open val width = 200f

	/**
	 * The room left on each side of the text, which holds the stroke and the shadow.
	 */
	open val padding = 50f

	private val typeface = font.typeface(context)

	abstract fun generateText(): String

	private fun textPaint() = Paint(Paint.ANTI_ALIAS_FLAG).also {
		it.typeface = typeface
		it.textSize = width
		it.color = color
	}

	override fun calculateSize(): Size {
		val paint = textPaint()
		val metrics = paint.fontMetrics
		return Size(
				ceil(paint.measureText(generateText()) + 2 * padding).toInt(),
				ceil(metrics.descent - metrics.ascent + 2 * padding).toInt()
		)
	}

	override fun draw(canvas: Canvas) {
		val text = generateText()
		val paint = textPaint()
		val x = padding
		val y = padding - paint.fontMetrics.ascent

		val shadowPaint = textPaint().also {
			it.color = shadowColor
			it.maskFilter = BlurMaskFilter(padding / 4, BlurMaskFilter.Blur.NORMAL)
		}
		canvas.drawText(text, x + padding / 8, y + padding / 8, shadowPaint)

		val strokePaint = textPaint().also {
			it.color = strokeColor
			it.style = Paint.Style.STROKE
			it.strokeWidth = width / 16
			it.strokeJoin = Paint.Join.ROUND
		}
		canvas.drawText(text, x, y, strokePaint)
		canvas.drawText(text, x, y, paint)
	}
}

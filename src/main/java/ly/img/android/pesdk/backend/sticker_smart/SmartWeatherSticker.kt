package ly.img.android.pesdk.backend.sticker_smart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import base.SmartSticker
import base.SmartTextSticker
import geometry.Size
import provider.StickerDataProvider
import solvono.ColorPalette
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * A smart sticker that shows the temperature of the weather provider next to a weather symbol,
 * above the text ([Position.Top]) or on its left ([Position.Left]). Before the provider has reported, it
 * shows "--°".
 */
open class SmartWeatherSticker(
		context: Context,
		textColor: Int,
		private val palette: ColorPalette,
		shadowColor: Int = Color.TRANSPARENT,
		private val position: Position
) : SmartTextSticker(context, textColor, SmartSticker.Font.OpenSans, Color.TRANSPARENT, shadowColor) {

	/**
	 * Where the symbol stands beside the text.
	 */
	enum class Position { Top, Left }

	/**
	 * The symbol drawn beside the temperature; the palette chooses it.
	 */
	enum class Symbol { Cloud, Thermostat }

	override fun hasProvider(providerId: String) = providerId == "WeatherProvider"

	override fun generateText(): String {
		val temperature = StickerDataProvider.current?.temperature ?: return "--°"
		return "${temperature.roundToInt()}°"
	}

	/**
	 * The symbol is a square as high as the text line.
	 */
	override fun calculateSize(): Size {
		val textSize = super.calculateSize()
		val symbolSize = textSize.height
		return when (position) {
			Position.Top -> Size(max(textSize.width, symbolSize), textSize.height + symbolSize)
			Position.Left -> Size(textSize.width + symbolSize, textSize.height)
		}
	}

	override fun draw(canvas: Canvas) {
		val textSize = super.calculateSize()
		val symbolSize = textSize.height.toFloat()
		val size = calculateSize()
		val symbolLeft = if (position == Position.Top) (size.width - symbolSize) / 2 else 0f
		drawSymbol(canvas, RectF(symbolLeft, 0f, symbolLeft + symbolSize, symbolSize))
		canvas.save()
		if (position == Position.Top) {
			canvas.translate((size.width - textSize.width) / 2f, symbolSize)
		} else {
			canvas.translate(symbolSize, 0f)
		}
		super.draw(canvas)
		canvas.restore()
	}

	private fun drawSymbol(canvas: Canvas, box: RectF) {
		val unit = box.width() / 10
		val symbolPaint = Paint(Paint.ANTI_ALIAS_FLAG).also { it.color = palette.symbolColor }
		val accentPaint = Paint(Paint.ANTI_ALIAS_FLAG).also { it.color = palette.accentColor }
		when (palette.symbol) {
			Symbol.Cloud -> {
				// A sun behind a cloud of two circles on a rounded base.
				canvas.drawCircle(box.left + 6.5f * unit, box.top + 3.5f * unit, 2.2f * unit, accentPaint)
				canvas.drawCircle(box.left + 3.8f * unit, box.top + 5.2f * unit, 1.8f * unit, symbolPaint)
				canvas.drawCircle(box.left + 5.8f * unit, box.top + 4.8f * unit, 2.2f * unit, symbolPaint)
				canvas.drawRoundRect(RectF(box.left + 1.5f * unit, box.top + 5.2f * unit, box.left + 8.5f * unit, box.top + 7.5f * unit),
						1.1f * unit, 1.1f * unit, symbolPaint)
			}
			Symbol.Thermostat -> {
				// A tube with a bulb, the column filled up to the middle.
				symbolPaint.style = Paint.Style.STROKE
				symbolPaint.strokeWidth = 0.5f * unit
				canvas.drawRoundRect(RectF(box.left + 4f * unit, box.top + 1f * unit, box.left + 6f * unit, box.top + 7f * unit),
						unit, unit, symbolPaint)
				canvas.drawCircle(box.centerX(), box.top + 7.5f * unit, 1.6f * unit, symbolPaint)
				canvas.drawCircle(box.centerX(), box.top + 7.5f * unit, 1.3f * unit, accentPaint)
				canvas.drawRect(box.left + 4.6f * unit, box.top + 4f * unit, box.left + 5.4f * unit, box.top + 7.5f * unit, accentPaint)
			}
		}
	}
}

/*
 * Draws a simple analog clock on a 1024 by 1024 canvas. The hour and minute are read from Calendar
 * once, when the sticker is built. draw turns two upward-pointing hand tips about the center by
 * those values, then paints the filled circle, its outline and both hands as one path. Subclasses
 * only choose the three colors.
 */
package solvono

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import base.SmartSticker
import geometry.Size
import geometry.MatrixPool
import java.util.Calendar

/**
 * This sticker draws a clock.
 * It takes it properties from to he current time.
 */
@Suppress("MemberVisibilityCanBePrivate")
open class ClockSticker(
		context: Context,
		handColor: Int,
		fillColor: Int,
		outlineColor: Int
) : SmartSticker(context) {
	private val outlinePaint = Paint().apply {
		isAntiAlias = true
		color = outlineColor
		style = Paint.Style.STROKE
		strokeWidth = OUTLINE_WIDTH
	}
	private val fillPaint = Paint().apply {
		isAntiAlias = true
		color = fillColor
		style = Paint.Style.FILL
	}
	private val handPaint = Paint().apply {
		isAntiAlias = true
		color = handColor
		style = Paint.Style.STROKE
		strokeWidth = LINE_WIDTH
		strokeCap = Paint.Cap.ROUND
		strokeJoin = Paint.Join.BEVEL
	}

	/**
	 * The time is captured at construction, so every later draw shows that same moment.
	 */
	private val calendar = Calendar.getInstance()
	private val hour = calendar.get(Calendar.HOUR) // 0..11
	private val minute = calendar.get(Calendar.MINUTE) // 0..59

	override fun calculateSize() = Size(1024, 1024)

	override fun draw(canvas: Canvas) {
		// calculate lines' end points according to center point, length and time
		val hourPoint = floatArrayOf(CENTER_X, CENTER_Y - HOUR_LINE_LENGTH)
		val minutePoint = floatArrayOf(CENTER_X, CENTER_Y - MINUTE_LINE_LENGTH)

		val positionHourMatrix = MatrixPool.obtain()
		// On screen, positive degrees turn clockwise. Hour 3 gives 360*3/12 = 90, which moves the
		// tip from straight up to the right. The minutes do not move the hour hand.
		positionHourMatrix.setRotate(360f * hour / 12, CENTER_X, CENTER_Y)
		positionHourMatrix.mapPoints(hourPoint)
		positionHourMatrix.recycle()
		val positionMinuteMatrix = MatrixPool.obtain()
		positionMinuteMatrix.setRotate(360f * minute / 60, CENTER_X, CENTER_Y)
		positionMinuteMatrix.mapPoints(minutePoint)
		positionMinuteMatrix.recycle()
		val path = Path()
		path.moveTo(hourPoint[0], hourPoint[1])
		path.lineTo(CENTER_X, CENTER_Y)
		path.lineTo(minutePoint[0], minutePoint[1])
		// The fill is drawn first so that the outline and then the hands land on top of it.
		canvas.drawCircle(CENTER_X, CENTER_Y, RADIUS, fillPaint)
		canvas.drawCircle(CENTER_X, CENTER_Y, RADIUS, outlinePaint)
		canvas.drawPath(path, handPaint)
	}

	private companion object {
		/**
		 * The stroke is centered on the radius, so 492 + 40/2 = 512 and the outline just reaches
		 * the canvas edge.
		 */
		const val RADIUS = 492f
		const val CENTER_X = 512f
		const val CENTER_Y = 512f
		const val HOUR_LINE_LENGTH = CENTER_Y - 247f
		const val MINUTE_LINE_LENGTH = CENTER_Y - 157f
		const val LINE_WIDTH = 60f
		const val OUTLINE_WIDTH = 40f
	}
}

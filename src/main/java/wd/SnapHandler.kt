package wd

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import geometry.FloatRect
import kotlin.math.abs
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.TransformedVector

/**
 * Snapping of a sprite gesture: the sprite centre snaps to the centre lines of the crop area (when
 * the centre flags allow it), the rotation to the nearest of the snap angles. Positions are snapped
 * when they lie within a threshold (a fraction of the crop area) of a line, angles within the
 * rotation threshold (a fraction of a half turn). [drawFrame] draws the lines the sprite snapped to.
 */
class SnapHandler(
    private val lineWidth: Float,
    private val thresholdY: Float,
    private val thresholdX: Float,
    private val thresholdScale: Float,
    private val thresholdRotation: Float,
    private val snapCenterX: Boolean,
    private val snapCenterY: Boolean,
    private val rotationSnapAngles: FloatArray,
    private val stateHandler: StateHandler
) {
    private var snappedX: Float? = null
    private var snappedY: Float? = null
    private var lastX = 0f
    private var lastY = 0f
    private val paint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = lineWidth / 5f
    }

    /** Snaps x at the start of a gesture. */
    fun snapX(x: Float, cropBounds: FloatRect, spriteBounds: FloatRect): Float = clampX(x, cropBounds, spriteBounds)

    /** Snaps y at the start of a gesture. */
    fun snapY(y: Float, cropBounds: FloatRect, spriteBounds: FloatRect): Float = clampY(y, cropBounds, spriteBounds)

    /** Snaps the rotation at the start of a gesture. */
    fun snapRotation(rotation: Float, leverLength: Float): Float = snapAngle(rotation, leverLength, true)

    /** Ends the gesture: nothing is snapped any more. */
    fun endGesture() {
        snappedX = null
        snappedY = null
    }

    /** Snaps the rotation to the nearest snap angle while rotating is under way. */
    fun snapAngle(rotation: Float, leverLength: Float, rotating: Boolean): Float {
        if (!rotating) return rotation
        val turn = ((rotation % 360f) + 360f) % 360f
        for (angle in rotationSnapAngles) {
            if (abs(turn - angle) < thresholdRotation * 180f) {
                return rotation - turn + angle
            }
        }
        return rotation
    }

    /** Snaps x to the centre of the crop area. */
    fun clampX(x: Float, cropBounds: FloatRect, spriteBounds: FloatRect): Float {
        lastX = x
        val center = cropBounds.centerX()
        snappedX = if (snapCenterX && abs(x - center) < thresholdX * cropBounds.width()) center else null
        return snappedX ?: x
    }

    /** Snaps y to the centre of the crop area. */
    fun clampY(y: Float, cropBounds: FloatRect, spriteBounds: FloatRect): Float {
        lastY = y
        val center = cropBounds.centerY()
        snappedY = if (snapCenterY && abs(y - center) < thresholdY * cropBounds.height()) center else null
        return snappedY ?: y
    }

    /** True when the last position snapped. */
    fun hasSnap(): Boolean = snappedX != null || snappedY != null

    /** How far the last x snapped (0 when it did not): the callers move the gesture's start by it. */
    fun snappedX(): Float = (snappedX ?: lastX) - lastX

    /** How far the last y snapped (0 when it did not). */
    fun snappedY(): Float = (snappedY ?: lastY) - lastY

    /** Draws the centre lines the sprite snapped to across the crop area. */
    fun drawFrame(canvas: Canvas, sprite: TransformedVector, spriteBounds: FloatRect, screenBounds: FloatRect, cropBounds: FloatRect) {
        snappedX?.let { canvas.drawLine(it, cropBounds.top, it, cropBounds.bottom, paint) }
        snappedY?.let { canvas.drawLine(cropBounds.left, it, cropBounds.right, it, paint) }
    }
}

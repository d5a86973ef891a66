/*
 * Draws an overlay for the focus settings and turns transform gestures into new focus values. draw
 * loads FocusSettings into editingFocus and paints lines, an oval and handle bitmaps whose alpha
 * follows animationProgress. onTransform loads currentFocus and picks a hit zone when event.J() is
 * true; on other events it rebuilds editingFocus from currentFocus, applies the event's transform
 * difference and writes the result back with setFocusValues. A ValueAnimator lowers
 * animationProgress from 1 to 0 after a delay, and each step requests a redraw. The two vectors
 * and the single rotation matrix are shared by the drawing, hit-testing and gesture code.
 */
package app.sticker

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import kotlin.math.roundToInt
import ly.img.android.AppContext
import ly.img.android.pesdk.backend.layer.base.ShowStateLayer as g_2
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.FocusSettings
import ly.img.android.pesdk.utils.InputEvent
import ly.img.android.pesdk.utils.TransformedVector
import ly.img.android.pesdk.utils.MathUtils
import ly.img.android.pesdk.utils.PointGeometry
import geometry.MatrixPool

open class FocusLayer(stateHandler: ly.img.android.pesdk.backend.model.state.manager.StateHandler) : g_2(stateHandler) {
    /**
     * One paint serves both the outlines and the handle bitmaps; filtering smooths the bitmaps
     * when they are scaled into drawRect.
     */
    private val paint: Paint = Paint().apply {
        style = Paint.Style.STROKE
        color = 0x60FFFFFF
        isAntiAlias = true
        isFilterBitmap = true
    }
    private val ovalBounds = RectF()
    private val focusSettings = stateHandler.getStateModel(FocusSettings::class.java)
    private val centerHandle: Bitmap = ly.img.android.pesdk.utils.BitmapUtils.decodeBitmap(AppContext.getAppResource(), md.FocusDrawables.centerHandle)
    private val edgeHandle: Bitmap = ly.img.android.pesdk.utils.BitmapUtils.decodeBitmap(AppContext.getAppResource(), md.FocusDrawables.edgeHandle)
    private val transformMatrix = MatrixPool.permanent()
    private val drawRect = RectF()
    /**
     * Holds the focus as loaded from FocusSettings when event.J() is true; each later event starts
     * again from these values.
     */
    private val currentFocus = TransformedVector.POOL.obtain()
    /**
     * Scratch vector that draw and each later transform event refill, so values from the previous
     * frame never leak into the next one.
     */
    private val editingFocus = TransformedVector.POOL.obtain()
    /**
     * Runs from 1 to 0. With the defaults it waits 2000 ms and then fades over 500 ms, and the
     * update listener copies each value into animationProgress.
     */
    private val animator: ValueAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
        duration = defaultDuration
        startDelay = defaultStartDelay
        addUpdateListener { animation -> onAnimationUpdate(this@FocusLayer, animation) }
    }
    /**
     * Chosen when event.J() is true and kept for the events that follow, so a drag keeps acting on
     * the zone it started in.
     */
    private var touchZone: HitZone = HitZone.NONE
    private var animationProgress: Float = 0f

    override fun isSelected(): Boolean = false

    /**
     * Every instance whose exact class is FocusLayer counts as equal, and subclasses never do;
     * hashCode below matches this by hashing the class.
     */
    override fun equals(other: Any?): Boolean = other != null && other::class.java == FocusLayer::class.java

    override fun hashCode(): Int = FocusLayer::class.java.hashCode()

    /**
     * The rect is ignored, because positions are worked out from showState and the transform
     * whenever the layer is drawn.
     */
    override fun setBounds(rect: Rect) = refreshLayer()

    override fun refresh() {
        super.refresh()
        refreshShowState()
    }

    override fun reset() {
        super.reset()
        refreshShowState()
    }

    public override fun applyShowState(showState: EditorShowState) {
        super.applyShowState(showState)
    }

    /**
     * Both vectors get the current transform and image size before any getter is read, so draw and
     * onTransform call this first.
     */
    private fun updateSize() {
        val bounds = showState.getImageRect()
        currentFocus.y0(transform, bounds.width(), bounds.height())
        editingFocus.y0(transform, bounds.width(), bounds.height())
    }

    /**
     * The fourth argument is the rotation angle in degrees. The fifth argument caps the half-size
     * on both axes, so a 64-pixel handle with an inner radius of 20 is drawn as a 40 by 40 square.
     */
    private fun drawCenterHandle(canvas: Canvas, centerX: Float, centerY: Float, maxX: Float, maxY: Float) {
        canvas.save()
        transformMatrix.reset()
        transformMatrix.setRotate(maxX, centerX, centerY)
        canvas.concat(transformMatrix)
        val boundedX = (centerHandle.width / 2.0f).coerceAtMost(maxY)
        val boundedY = (centerHandle.height / 2.0f).coerceAtMost(maxY)
        drawRect.set(centerX - boundedX, centerY - boundedY, centerX + boundedX, centerY + boundedY)
        canvas.drawBitmap(centerHandle, null as Rect?, drawRect, paint)
        canvas.restore()
    }

    /**
     * Places the handle at the point the fifth argument's distance above the center, then rotates
     * it. CENTER centers the bitmap on that point, and BOTTOM puts the bitmap's bottom edge on it,
     * so the handle sits outside the band.
     */
    private fun drawEdgeHandle(canvas: Canvas, centerX: Float, centerY: Float, maxX: Float, maxY: Float, anchor: Anchor) {
        canvas.save()
        transformMatrix.reset()
        transformMatrix.setRotate(maxX, centerX, centerY)
        canvas.concat(transformMatrix)
        when (anchor) {
            Anchor.CENTER -> drawRect.set(centerX - edgeHandle.width / 2.0f, centerY - edgeHandle.height / 2.0f - maxY, centerX + edgeHandle.width / 2.0f, centerY + edgeHandle.height / 2.0f - maxY)
            Anchor.BOTTOM -> drawRect.set(centerX - edgeHandle.width / 2.0f, centerY - edgeHandle.height - maxY, centerX + edgeHandle.width / 2.0f, centerY - maxY)
        }
        canvas.drawBitmap(edgeHandle, null as Rect?, drawRect, paint)
        canvas.restore()
    }

    /**
     * The shared matrix is reset and then used, so calls are serialized. The points array is
     * changed in place and also returned.
     */
    @Synchronized
    protected fun rotatePoints(centerX: Float, centerY: Float, angle: Float, points: FloatArray): FloatArray {
        transformMatrix.reset()
        transformMatrix.setRotate(angle, centerX, centerY)
        transformMatrix.mapPoints(points)
        return points
    }

    override fun draw(canvas: Canvas) {
        // Modes outside focusModes draw nothing.
        if (!isEnabled() || !focusModes.contains(focusSettings.focusMode)) { return }
        updateSize()
        editingFocus.m0(focusSettings.focusX, focusSettings.focusY, focusSettings.getScaledInnerRadius(), focusSettings.focusAngle, focusSettings.getScaledOuterRadius())
        val focusX = editingFocus.I()
        val focusY = editingFocus.J()
        val focusAngle = editingFocus.L()
        val innerRadius = editingFocus.M()
        val outerRadius = editingFocus.G()
        // At progress 0 the overlay is fully faded and nothing is drawn; a progress of 0.5 gives
        // alpha round(128 × 0.5) = 64.
        if (animationProgress > 0.0f) {
            // Five times the larger side makes each line run past the canvas at any angle. For an
            // image 1000 by 800 the line reaches 5000 pixels each way from the center.
            val dimension = Math.max(bounds.width(), bounds.height()) * 5.0f
            paint.strokeWidth = 2 * density
            paint.alpha = (128 * animationProgress).roundToInt()
            if (focusSettings.focusMode == FocusSettings.MODE.LINEAR) {
                // Endpoints are laid out horizontally through the center and then rotated by
                // focusAngle, so the line follows the focus angle.
                val points = rotatePoints(focusX, focusY, focusAngle, floatArrayOf(focusX - dimension, focusY, dimension + focusX, focusY))
                drawCenterHandle(canvas, focusX, focusY, focusAngle, innerRadius)
                canvas.drawLine(points[0], points[1], points[2], points[3], paint)
                drawEdgeHandle(canvas, focusX, focusY, focusAngle, outerRadius, Anchor.CENTER)
            } else {
                when (focusSettings.focusMode) {
                    FocusSettings.MODE.RADIAL -> {
                        ovalBounds.set(focusX - innerRadius, focusY - innerRadius, focusX + innerRadius, focusY + innerRadius)
                        canvas.drawOval(ovalBounds, paint)
                    }
                    FocusSettings.MODE.MIRRORED -> {
                        // The two band edges lie at innerRadius above and below the center before
                        // they are rotated together.
                        val points = rotatePoints(focusX, focusY, focusAngle, floatArrayOf(focusX - dimension, focusY - innerRadius, dimension + focusX, focusY - innerRadius, focusX - dimension, focusY + innerRadius, dimension + focusX, focusY + innerRadius))
                        canvas.drawLine(points[0], points[1], points[2], points[3], paint)
                        canvas.drawLine(points[4], points[5], points[6], points[7], paint)
                    }
                    else -> return
                }
                drawCenterHandle(canvas, focusX, focusY, focusAngle, innerRadius)
                drawEdgeHandle(canvas, focusX, focusY, focusAngle, outerRadius, Anchor.BOTTOM)
                // Adding 180 degrees puts the second handle opposite the first, matching the two
                // points checked in isTouchInOuterZone.
                drawEdgeHandle(canvas, focusX, focusY, focusAngle + 180.0f, outerRadius, Anchor.BOTTOM)
            }
        }
    }

    /**
     * The result is the distance from the touch to the nearest inner outline, checked against
     * touchTolerance × density. With density 2 the limit is 48 pixels, so on a radius of 100, a
     * touch 130 pixels from the center is 30 pixels off and counts as a hit.
     */
    protected fun isTouchInInnerZone(screenTouchPos: FloatArray): Boolean {
        val distance = when (focusSettings.focusMode) {
            FocusSettings.MODE.LINEAR, FocusSettings.MODE.NO_FOCUS, FocusSettings.MODE.GAUSSIAN -> return false
            FocusSettings.MODE.RADIAL -> {
                Math.abs(currentFocus.M() - PointGeometry.distance(screenTouchPos[0], screenTouchPos[1], currentFocus.I(), currentFocus.J()))
            }
            FocusSettings.MODE.MIRRORED -> {
                // The touch is rotated by minus the angle so the band edges become horizontal.
                // With an inner value of 50, a touch 40 above the center gives min(|−40+50|,
                // |−40−50|) = 10.
                val points = rotatePoints(currentFocus.I(), currentFocus.J(), -currentFocus.L(), floatArrayOf(screenTouchPos[0], screenTouchPos[1]))
                Math.min(Math.abs((points[1] - currentFocus.J()) + currentFocus.M()), Math.abs((points[1] - currentFocus.J()) - currentFocus.M()))
            }
        }
        return touchTolerance * density >= distance
    }

    protected fun isTouchInOuterZone(touchPos: FloatArray): Boolean {
        // The two handle positions drawn by draw are rebuilt here, at outer distance above and
        // below the center and then rotated. LINEAR draws only the first one, so only that one is
        // tested.
        val points = rotatePoints(currentFocus.I(), currentFocus.J(), currentFocus.L(), floatArrayOf(currentFocus.I(), currentFocus.J() - currentFocus.G(), currentFocus.I(), currentFocus.J() + currentFocus.G()))
        val distance = PointGeometry.distance(touchPos[0], touchPos[1], points[0], points[1])
        return (if (focusSettings.focusMode == FocusSettings.MODE.LINEAR) distance else PointGeometry.distance(touchPos[0], touchPos[1], points[2], points[3]).coerceAtMost(distance)) <= touchTolerance * density
    }

    override fun onTransform(event: InputEvent) {
        if (!isEnabled() || !focusModes.contains(focusSettings.focusMode)) { return }
        when (event.A()) {
            // A value of 0 keeps the overlay fully visible with no fade, and a value of 1 restarts
            // the delayed fade.
            0 -> resetAnimation(true)
            1 -> resetAnimation(false)
        }
        updateSize()
        val screenEvent = event.F()
        if (event.J()) {
            currentFocus.m0(focusSettings.focusX, focusSettings.focusY, focusSettings.getScaledInnerRadius(), focusSettings.focusAngle, focusSettings.getScaledOuterRadius())
            // The hit zone is chosen only when event.C() returns 1. Otherwise touchZone keeps its
            // last value.
            if (event.C() == 1) {
                touchZone = getHitZone(screenEvent.getPosition(0))
                // The same call is made on every later event for these zones, so the first event
                // and the drag events treat the event the same way.
                if (touchZone == HitZone.INNER_RADIUS && focusSettings.focusMode == FocusSettings.MODE.RADIAL || touchZone == HitZone.OUTER_RADIUS) {
                    screenEvent.T(currentFocus.I(), currentFocus.J())
                }
            }
        } else {
            // currentFocus's values are passed in first, and the changes below read editingFocus
            // and add this event's difference to them. The result therefore depends on
            // currentFocus plus this one difference, and nothing adds up from earlier events.
            editingFocus.q0(currentFocus.V(), currentFocus.W(), currentFocus.Z(), currentFocus.T(), currentFocus.Y())
            if (touchZone == HitZone.INNER_RADIUS && focusSettings.focusMode == FocusSettings.MODE.RADIAL || touchZone == HitZone.OUTER_RADIUS) {
                screenEvent.T(currentFocus.I(), currentFocus.J())
            }
            val transformDifference = screenEvent.obtainTransformDifference()
            if (touchZone == HitZone.OUTER_RADIUS) {
                editingFocus.k0(editingFocus.L() + transformDifference.r)
                editingFocus.g0(editingFocus.G() + transformDifference.q)
                if (focusSettings.focusMode == FocusSettings.MODE.LINEAR) {
                    // In LINEAR mode the value that draw reads as innerRadius is kept at half the
                    // outer one.
                    editingFocus.l0(editingFocus.G() / 2)
                }
            } else if (touchZone == HitZone.INNER_RADIUS) {
                if (focusSettings.focusMode == FocusSettings.MODE.RADIAL) {
                    editingFocus.l0(editingFocus.M() + transformDifference.q)
                } else if (focusSettings.focusMode == FocusSettings.MODE.MIRRORED) {
                    // Drag points rotated back into the unrotated focus frame
                    val points = rotatePoints(currentFocus.I(), currentFocus.J(), transform.mapAngle(-currentFocus.L()), floatArrayOf(transformDifference.v, transformDifference.w, transformDifference.x, transformDifference.y))
                    // The sign depends on which side of the center the drag ends (flipped when
                    // transform.isMirrored() is true), so dragging away from the center always widens the band.
                    val deltaY = if ((points[3] < currentFocus.J()) != transform.isMirrored()) points[3] - points[1] else points[1] - points[3]
                    editingFocus.l0(editingFocus.M() + deltaY)
                }
            } else {
                editingFocus.i0(transformDifference.s, transformDifference.t)
                editingFocus.k0(editingFocus.L() + transformDifference.r)
                editingFocus.l0(editingFocus.M() * transformDifference.u)
                editingFocus.g0(editingFocus.G() * transformDifference.u)
                // The moved center is clamped to the transformed image rect. For example, if the
                // rect's right edge is 1000 and the center lands at 1030, it is set back to 1000
                // with a deltaX of −30.
                val transformedRect = showState.transformRect(transform, geometry.FloatRect.obtain())
                val clampedX = MathUtils.clamp(editingFocus.I(), transformedRect.left(), transformedRect.right())
                val clampedY = MathUtils.clamp(editingFocus.J(), transformedRect.top(), transformedRect.bottom())
                val deltaX = clampedX - editingFocus.I()
                val deltaY = clampedY - editingFocus.J()
                if (deltaX != 0.0f || deltaY != 0.0f) {
                    // The same correction shifts currentFocus, so later events, which start again
                    // from currentFocus, do not push the center past the edge again.
                    currentFocus.f0(currentFocus.I() + deltaX, currentFocus.J() + deltaY)
                }
                editingFocus.h0(clampedX, clampedY)
                transformedRect.recycle()
            }
            // Values are written to settings on every drag event, and the pooled difference and
            // rect are recycled in this branch.
            focusSettings.setFocusValues(editingFocus.O(), editingFocus.P(), editingFocus.Y(), editingFocus.R(), editingFocus.N())
            transformDifference.recycle()
        }
        screenEvent.recycle()
        refreshLayer()
    }

    override fun onTouch(touchEvent: InputEvent): Boolean = false

    /**
     * The outer zone is tested first, so a touch near both an edge handle and an inner outline
     * moves the edge handle.
     */
    protected fun getHitZone(screenTouchPos: FloatArray): HitZone = when {
        isTouchInOuterZone(screenTouchPos) -> HitZone.OUTER_RADIUS
        isTouchInInnerZone(screenTouchPos) -> HitZone.INNER_RADIUS
        else -> HitZone.NONE
    }

    fun showFocus() {
        resetAnimation(true)
    }

    fun redraw() {
        refreshLayer()
    }

    /**
     * NO_FOCUS skips the fade restart but still redraws.
     */
    fun restartAnimation() {
        if (focusSettings.focusMode != FocusSettings.MODE.NO_FOCUS) {
            resetAnimation(false)
        }
        refreshLayer()
    }

    /**
     * A forced call cancels the animator and leaves progress at 1, so the overlay stays visible
     * until a non-forced call. A non-forced call sets progress to 1 and restarts the delayed fade.
     */
    protected fun resetAnimation(force: Boolean) {
        if (force) {
            animator.cancel()
            animationProgress = 1.0f
        } else {
            animationProgress = 1.0f
            animator.cancel()
            animator.start()
        }
        refreshShowState()
    }

    protected enum class Anchor {
        CENTER, BOTTOM;
    }

    protected enum class HitZone {
        NONE, INNER_RADIUS, OUTER_RADIUS;
    }

    companion object {
        @JvmField
        var defaultStartDelay: Long = 2000
        @JvmField
        var defaultDuration: Long = 500
        /**
         * Only the modes in this list get drawing or gesture handling.
         */
        private val focusModes = ArrayList<FocusSettings.MODE>().apply {
            add(FocusSettings.MODE.LINEAR)
            add(FocusSettings.MODE.MIRRORED)
            add(FocusSettings.MODE.RADIAL)
        }
        @JvmField
        var touchTolerance: Float = 24.0f

        private fun onAnimationUpdate(focusLayer: FocusLayer, animation: ValueAnimator) {
            val animatedValue = animation.animatedValue
            // A value that is not a Float sets progress to 0, which hides the overlay.
            focusLayer.animationProgress = (if (animatedValue is Float) animatedValue else null) ?: 0f
            focusLayer.refreshShowState()
        }
    }
}

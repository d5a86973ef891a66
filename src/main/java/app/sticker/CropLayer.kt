package app.sticker

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import geometry.FloatRect
import ly.img.android.pesdk.backend.model.constant.RectAnchor
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.InputEvent
import kotlin.math.hypot
import kotlin.math.min
import kotlin.math.sign

/**
 * The crop area of the transform tool over the preview while the tool is open: the image outside it dimmed, its
 * corners marked. A drag of a corner or an edge moves that anchor against the opposite side, inside the image,
 * keeping a fixed aspect's ratio. It works on the screen, where the aspect is seen as it is.
 */
class CropLayer(stateHandler: StateHandler, private val transformSettings: TransformSettings) :
    AspectRotationTarget(stateHandler) {

    private val loadState by lazy { stateHandler.getStateModel(LoadState::class.java) }
    private val paint = Paint().apply { color = Color.WHITE }
    private var anchor: RectAnchor? = null

    override fun isSelected(): Boolean = false

    override fun setBounds(imageRect: Rect) = refreshLayer()

    override fun onTouch(event: InputEvent): Boolean = false

    override fun onAspectChanged() = refreshLayer()

    override fun onRotationChanged() = refreshLayer()

    /** The crop rect on the screen, pooled. */
    private fun screenCrop(): FloatRect {
        val toScreen = showState.getCanvasTransformation()
        val crop = transformSettings.getCropRect(FloatRect.obtain(), toScreen)
        toScreen.recycle()
        return crop
    }

    override fun draw(canvas: Canvas) {
        if (!transformSettings.isActive()) return
        val crop = screenCrop()
        canvas.save()
        canvas.clipOutRect(crop)
        canvas.drawColor(DIMMED)
        canvas.restore()
        val half = CORNER_SIZE * density / 2
        for (corner in RectAnchor.CLOCKWISE_ANCHORS) {
            canvas.drawRect(corner.getX(crop) - half, corner.getY(crop) - half, corner.getX(crop) + half, corner.getY(crop) + half, paint)
        }
        crop.recycle()
    }

    override fun onTransform(event: InputEvent) {
        if (!transformSettings.isActive()) return
        val screenEvent = event.F()
        val point = screenEvent.getPosition(0)
        screenEvent.recycle()
        if (event.J()) {
            anchor = if (event.C() == 1) anchorAt(point[0], point[1]) else null
        } else {
            anchor?.let { drag(it, point[0], point[1]) }
        }
        if (event.L()) anchor = null
    }

    /** The corner or edge of the crop within reach of the screen point, the nearest one. */
    private fun anchorAt(x: Float, y: Float): RectAnchor? {
        val crop = screenCrop()
        val nearest = RectAnchor.values().minByOrNull { hypot(it.getX(crop) - x, it.getY(crop) - y) }!!
        val reached = hypot(nearest.getX(crop) - x, nearest.getY(crop) - y) <= TOUCH_RADIUS * density
        crop.recycle()
        return if (reached) nearest else null
    }

    /** Moves the anchor to the screen point, the opposite side fixed, and sets the crop rect of the result. */
    private fun drag(anchor: RectAnchor, x: Float, y: Float) {
        val toScreen = showState.getCanvasTransformation()
        val crop = transformSettings.getCropRect(FloatRect.obtain(), toScreen)
        val size = loadState.sourceSize
        val image = FloatRect.obtain(0, 0, size.width, size.height)
        toScreen.mapRect(image)
        val fixedX = anchor.opposite.getX(crop)
        val fixedY = anchor.opposite.getY(crop)
        // The direction each moving side goes from the fixed one; 0 where the anchor is an edge along that axis.
        val sideX = sign(anchor.getX(crop) - fixedX)
        val sideY = sign(anchor.getY(crop) - fixedY)
        val maxWidth = if (sideX == 0f) 2 * min(crop.centerX() - image.left, image.right - crop.centerX())
            else if (sideX > 0) image.right - fixedX else fixedX - image.left
        val maxHeight = if (sideY == 0f) 2 * min(crop.centerY() - image.top, image.bottom - crop.centerY())
            else if (sideY > 0) image.bottom - fixedY else fixedY - image.top
        val minSize = MIN_SIZE * density
        var width = if (sideX == 0f) crop.width() else ((x - fixedX) * sideX).coerceAtLeast(minSize).coerceAtMost(maxWidth)
        var height = if (sideY == 0f) crop.height() else ((y - fixedY) * sideY).coerceAtLeast(minSize).coerceAtMost(maxHeight)
        val ratio = transformSettings.aspect.aspect.toFloat()
        if (ratio > 0) {
            if (sideX == 0f) width = height * ratio else height = width / ratio
            if (width > maxWidth) { width = maxWidth; height = width / ratio }
            if (height > maxHeight) { height = maxHeight; width = height * ratio }
        }
        val left = if (sideX == 0f) crop.centerX() - width / 2 else if (sideX > 0) fixedX else fixedX - width
        val top = if (sideY == 0f) crop.centerY() - height / 2 else if (sideY > 0) fixedY else fixedY - height
        crop.set(left, top, left + width, top + height)
        val toImage = toScreen.inverted()
        toImage.mapRect(crop)
        transformSettings.setCropRect(crop)
        toImage.recycle()
        toScreen.recycle()
        image.recycle()
        crop.recycle()
        refreshLayer()
    }

    companion object {
        private const val DIMMED = 0x99000000.toInt()
        private const val CORNER_SIZE = 12f
        private const val TOUCH_RADIUS = 24f
        private const val MIN_SIZE = 32f
    }
}

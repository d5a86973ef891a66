package app.sticker

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import frame.FramePart
import geometry.FloatRect
import ly.img.android.opengl.GlStandIn
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.frame.FrameInsideOrientation
import ly.img.android.pesdk.backend.frame.FrameTileMode
import ly.img.android.pesdk.backend.layer.base.GlCanvasLayer
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.FrameSettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import render.RenderRequest
import kotlin.math.min

/**
 * The layer of the [FrameSettings]: draws the parts of the frame's layout along the edges of the crop area, each
 * edge [FrameSettings.frameScale] of the area's shorter side thick, at [FrameSettings.frameOpacity]. It draws onto
 * the bitmap of the renderer stand-in's current target.
 */
class FrameTarget(stateHandler: StateHandler, private val settings: FrameSettings) : GlCanvasLayer(stateHandler) {

    private val transformSettings: TransformSettings by lazy { stateHandler.getStateModel(TransformSettings::class.java) }
    private val assetConfig: AssetConfig by lazy { stateHandler.getStateModel(AssetConfig::class.java) }
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val cropRect = FloatRect.obtain()
    private val images = HashMap<ImageSource, Bitmap?>()

    /** The crop or the opacity changed: the frame is drawn again. */
    fun requestFrameRedraw() {
        scheduleUpdate()
    }

    /** Picks a frame that fits the crop if the current one does not, then draws again. */
    fun updateFrameConfig() {
        settings.updateFrameConfig(transformSettings, assetConfig)
        scheduleUpdate()
    }

    override fun setup(): Boolean = true

    override fun onRender(requested: RenderRequest) {
        val layout = settings.frameConfig.getFrameLayout() ?: return
        val target = GlStandIn.target()?.bitmap ?: return
        val area = GlStandIn.toTarget(transformSettings.getCropRect(cropRect), null, requested.region) ?: return
        val thickness = settings.frameScale * min(area.width(), area.height())
        if (thickness <= 0f) return
        paint.alpha = (settings.frameOpacity * 255).toInt()
        val canvas = Canvas(target)
        // The pair of edges that runs inside lies between the other two, which span the whole side.
        val sidesInside = layout.getMode() == FrameInsideOrientation.VerticalInside
        val inTop = if (sidesInside) area.top + thickness else area.top
        val inBottom = if (sidesInside) area.bottom - thickness else area.bottom
        val inLeft = if (sidesInside) area.left else area.left + thickness
        val inRight = if (sidesInside) area.right else area.right - thickness
        drawPart(canvas, layout.getTop(), RectF(inLeft, area.top, inRight, area.top + thickness), true)
        drawPart(canvas, layout.getBottom(), RectF(inLeft, area.bottom - thickness, inRight, area.bottom), true)
        drawPart(canvas, layout.getLeft(), RectF(area.left, inTop, area.left + thickness, inBottom), false)
        drawPart(canvas, layout.getRight(), RectF(area.right - thickness, inTop, area.right, inBottom), false)
    }

    /** Draws the start and end images at the ends of the edge and the middle one between them, stretched or repeated. */
    private fun drawPart(canvas: Canvas, part: FramePart?, edge: RectF, horizontal: Boolean) {
        part ?: return
        var from = if (horizontal) edge.left else edge.top
        var to = if (horizontal) edge.right else edge.bottom
        image(part.getStart())?.let { from = drawAlong(canvas, it, edge, horizontal, from) }
        image(part.getEnd())?.let { to -= length(it, edge, horizontal); drawAlong(canvas, it, edge, horizontal, to) }
        val middle = image(part.getMiddle()) ?: return
        if (part.getTileMode() == FrameTileMode.Repeat) {
            canvas.save()
            canvas.clipRect(if (horizontal) RectF(from, edge.top, to, edge.bottom) else RectF(edge.left, from, edge.right, to))
            var position = from
            while (position < to) position = drawAlong(canvas, middle, edge, horizontal, position)
            canvas.restore()
        } else {
            canvas.drawBitmap(middle, null, if (horizontal) RectF(from, edge.top, to, edge.bottom) else RectF(edge.left, from, edge.right, to), paint)
        }
    }

    /** Draws the image across the edge's thickness starting at position; returns where it ends. */
    private fun drawAlong(canvas: Canvas, image: Bitmap, edge: RectF, horizontal: Boolean, position: Float): Float {
        val end = position + length(image, edge, horizontal)
        canvas.drawBitmap(image, null, if (horizontal) RectF(position, edge.top, end, edge.bottom) else RectF(edge.left, position, edge.right, end), paint)
        return end
    }

    /** The length along the edge of the image scaled to the edge's thickness. */
    private fun length(image: Bitmap, edge: RectF, horizontal: Boolean): Float =
        if (horizontal) edge.height() * image.width / image.height else edge.width() * image.height / image.width

    private fun image(source: ImageSource?): Bitmap? = source?.let { images.getOrPut(it) { it.bitmap } }

    override fun isSelected(): Boolean = false

    override fun setBounds(imageRect: Rect) {}
}

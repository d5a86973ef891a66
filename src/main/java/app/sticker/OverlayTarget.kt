package app.sticker

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import assets.OverlayAsset
import geometry.FloatRect
import ly.img.android.opengl.GlStandIn
import ly.img.android.pesdk.backend.layer.base.GlCanvasLayer
import ly.img.android.pesdk.backend.model.constant.BlendMode
import ly.img.android.pesdk.backend.model.state.OverlaySettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import render.RenderRequest
import kotlin.math.roundToInt

/**
 * The layer of the [OverlaySettings]: draws the overlay image over the crop area, filling it, with the settings'
 * blend mode and its intensity as opacity. It draws onto the bitmap of the renderer stand-in's current target.
 */
class OverlayTarget(stateHandler: StateHandler, private val settings: OverlaySettings) : GlCanvasLayer(stateHandler) {

    private val transformSettings: TransformSettings by lazy { stateHandler.getStateModel(TransformSettings::class.java) }
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val cropRect = FloatRect.obtain()

    @Volatile
    private var reload = true
    private var overlayImage: Bitmap? = null
    private var loadedAsset: OverlayAsset? = null

    /** The blend mode or the intensity changed. */
    fun updateBlending() {
        scheduleUpdate()
    }

    /** The overlay changed (or the export is done): the image is read again on the next render. */
    fun reloadOverlay() {
        reload = true
        scheduleUpdate()
    }

    override fun setup(): Boolean = true

    override fun onRender(requested: RenderRequest) {
        val asset = settings.overlayAsset
        if (reload || asset !== loadedAsset) {
            reload = false
            loadedAsset = asset
            overlayImage = asset.getOverlaySource()?.bitmap
        }
        val image = overlayImage ?: return
        val target = GlStandIn.target()?.bitmap ?: return
        val area = GlStandIn.toTarget(transformSettings.getCropRect(cropRect), null, requested.region) ?: return
        // Fill the area keeping the overlay's aspect: the middle part of the image that has the area's ratio.
        val scale = maxOf(area.width() / image.width, area.height() / image.height)
        val width = (area.width() / scale).roundToInt()
        val height = (area.height() / scale).roundToInt()
        val left = (image.width - width) / 2
        val top = (image.height - height) / 2
        paint.alpha = (settings.intensity * 255).roundToInt()
        paint.blendMode = blendModeOf(settings.blendMode)
        Canvas(target).drawBitmap(image, Rect(left, top, left + width, top + height), area, paint)
    }

    override fun isSelected(): Boolean = false

    override fun setBounds(imageRect: Rect) {}

    companion object {
        private fun blendModeOf(mode: BlendMode): android.graphics.BlendMode =
            if (mode == BlendMode.NORMAL) android.graphics.BlendMode.SRC_OVER else android.graphics.BlendMode.valueOf(mode.name)
    }
}

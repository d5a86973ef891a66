/*
 * Redraws the source into a result texture of the requested size, then draws the watermark image
 * over it. Its rect is computed each frame from the crop rect, the watermark size, the inset and
 * the alignment. The watermark texture is re-uploaded only when the flag set by updateWatermark is
 * on or the settings hold a different ImageSource instance. updateSize and updateAlignment
 * therefore only ask for a new frame. Without a watermark bitmap or a source image, the source
 * passes through.
 */
package ly.img.android.pesdk.backend.operator.rox

import geometry.FloatRect
import glprogram.GlGeometry
import ly.img.android.opengl.canvas.GlFramebuffer
import ly.img.android.opengl.canvas.GlLayerRect
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.textures.RenderParams
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.WatermarkSettings
import render.RenderRequest
import textures.GlImageTexture
import textures.RenderResult
import kotlin.math.max
import kotlin.math.min

/**
 * Draws the image of [WatermarkSettings] over its source: its longer side is [WatermarkSettings.size]
 * of the shorter side of the crop rect, [WatermarkSettings.inset] of that side away from the crop
 * rect's edges at its [WatermarkSettings.alignment].
 */
class RoxWatermarkOperation : RoxGlOperation() {

    private val watermarkSettings: WatermarkSettings by lazy { stateHandler.getStateModel(WatermarkSettings::class.java) }
    private val transformSettings: TransformSettings by lazy { stateHandler.getStateModel(TransformSettings::class.java) }

    private val watermarkTexture: GlImageTexture by GlResources.Holder { GlImageTexture() }
    private val resultTexture: RenderResult by GlResources.Holder { RenderResult() }
    private val sourceShape: GlRect by GlResources.Holder { GlRect(GlFramebuffer.DEFAULT, true) }
    private val watermarkShape: GlLayerRect by GlResources.Holder { GlLayerRect() }
    private val program: GlGeometry by GlResources.Holder { GlGeometry() }

    /**
     * Volatile so a set made outside the GL thread is seen by the next doOperation.
     */
    @Volatile
    private var reloadWatermark = true
    private var loadedImage: ImageSource? = null
    /**
     * Both rects are reused on every frame instead of being allocated anew.
     */
    private val watermarkRect = FloatRect.obtain()
    private val cropRect = FloatRect.obtain()

    /** The image or the inset changed. */
    fun updateWatermark() {
        reloadWatermark = true
        flagAsDirty()
    }

    fun updateSize() {
        flagAsDirty()
    }

    fun updateAlignment() {
        flagAsDirty()
    }

    override fun doOperation(requested: RenderRequest): RenderParams {
        val source = requestSourceAsTexture(requested)
        val image = watermarkSettings.image
        // Identity check: a different ImageSource instance reloads the texture even if it holds
        // the same picture.
        if (reloadWatermark || image !== loadedImage) {
            reloadWatermark = false
            loadedImage = image
            watermarkTexture.setImage(image?.bitmap)
        }
        val watermark = watermarkTexture.bitmap
        if (watermark == null || source.bitmap == null) {
            return source
        }

        // Placed in the crop rect (the saved image), of which the request may show a part.
        val region = transformSettings.getCropRect(cropRect)
        // Example: crop rect 4000×3000 gives base 3000; size 0.2 makes the longer side 600, so a
        // 500×250 watermark gets scale 1.2 and becomes 600×300; inset 0.05 is 150.
        val base = min(region.width(), region.height())
        val scale = watermarkSettings.size * base / max(watermark.width, watermark.height)
        val width = watermark.width * scale
        val height = watermark.height * scale
        val inset = watermarkSettings.inset * base
        // With TOP_RIGHT and a crop rect from 0 to 4000, the earlier example gives left = 4000 −
        // 150 − 600 = 3250 and top = 150.
        val left = when (watermarkSettings.alignment) {
            WatermarkSettings.Alignment.TOP_LEFT, WatermarkSettings.Alignment.BOTTOM_LEFT -> region.left + inset
            WatermarkSettings.Alignment.TOP_RIGHT, WatermarkSettings.Alignment.BOTTOM_RIGHT -> region.right - inset - width
            WatermarkSettings.Alignment.CENTER -> region.centerX() - width / 2
        }
        val top = when (watermarkSettings.alignment) {
            WatermarkSettings.Alignment.TOP_LEFT, WatermarkSettings.Alignment.TOP_RIGHT -> region.top + inset
            WatermarkSettings.Alignment.BOTTOM_LEFT, WatermarkSettings.Alignment.BOTTOM_RIGHT -> region.bottom - inset - height
            WatermarkSettings.Alignment.CENTER -> region.centerY() - height / 2
        }
        watermarkRect.set(left, top, left + width, top + height)

        // The source is drawn first, so the watermark ends up over it in the result.
        resultTexture.setSize(requested.width, requested.height)
        resultTexture.begin(true, 0)
        sourceShape.setProgram(program)
        program.setTexture(source)
        sourceShape.draw()
        watermarkShape.m(watermarkRect, null, requested.region)
        watermarkShape.f(program)
        program.setTexture(watermarkTexture)
        watermarkShape.j()
        watermarkShape.e()
        resultTexture.end()
        return resultTexture
    }
}

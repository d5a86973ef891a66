/*
 * Requests the source from the previous stage on every frame, so earlier stages always render.
 * Only a LUT or duo-tone filter with a source image produces new pixels; any other case returns
 * the source object itself. For those two filters, the chosen program gets its inputs and is
 * attached to the shared rect. The rect is drawn between begin and end of this stage's own result
 * texture, which is sized to the request.
 */
package ly.img.android.pesdk.backend.operator.rox

import filters.DuoToneFilter
import filters.FilterAsset
import filters.LutFilterAsset
import ly.img.android.opengl.canvas.GlFramebuffer
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.textures.RenderParams
import ly.img.android.pesdk.backend.model.state.FilterSettings
import programs.GlProgram3DLut
import programs.GlProgramDuoTone
import render.RenderRequest
import textures.GlImageTexture
import textures.RenderResult

/**
 * Applies the filter of [FilterSettings] at its intensity: a LUT filter or a duo-tone filter;
 * any other filter (none) passes the source on.
 */
class RoxFilterOperation : RoxGlOperation() {

    private val filterSettings: FilterSettings by lazy { stateHandler.getStateModel(FilterSettings::class.java) }

    private val resultTexture: RenderResult by GlResources.Holder { RenderResult() }
    private val lutTexture: GlImageTexture by GlResources.Holder { GlImageTexture() }
    private val lutProgram: GlProgram3DLut by GlResources.Holder { GlProgram3DLut() }
    private val duoToneProgram: GlProgramDuoTone by GlResources.Holder { GlProgramDuoTone() }
    private val shape: GlRect by GlResources.Holder { GlRect(GlFramebuffer.DEFAULT, true) }

    /**
     * Compared by identity: a new LutFilterAsset instance uploads its image again even if the
     * content matches. Using a duo-tone filter does not clear this field, so returning to the same
     * LUT instance skips the upload.
     */
    private var loadedLut: FilterAsset? = null

    override fun doOperation(requested: RenderRequest): RenderParams {
        val source = requestSourceAsTexture(requested)
        val filter = filterSettings.filter
        val intensity = filterSettings.intensity
        // Both conditions are checked before any GL work, so the when below only ever sees one of
        // its two branches.
        if (source.bitmap == null || !(filter is LutFilterAsset || filter is DuoToneFilter)) {
            return source
        }

        resultTexture.setSize(requested.width, requested.height)
        resultTexture.begin(true, 0)
        when (filter) {
            is LutFilterAsset -> {
                if (filter !== loadedLut) {
                    lutTexture.setImage(filter.lutImage)
                    loadedLut = filter
                }
                lutProgram.inputTexture = source
                lutProgram.lutTexture = lutTexture
                lutProgram.setLutSize(filter.lutSize)
                lutProgram.setLutOffset(filter.lutOffset)
                // The LUT path fixes opacity at 1 and carries the strength in intensity, while the
                // duo-tone path uses intensity as its opacity.
                lutProgram.setOpacity(1f)
                lutProgram.setIntensity(intensity)
                shape.program = lutProgram
            }
            is DuoToneFilter -> {
                duoToneProgram.inputTexture = source
                duoToneProgram.setOpacity(intensity)
                duoToneProgram.setDarkColor(filter.darkColor)
                duoToneProgram.setLightColor(filter.lightColor)
                shape.program = duoToneProgram
            }
        }
        // Draw, then disable the program, and only then end the result texture, before returning
        // it to the next stage.
        shape.draw()
        shape.disable()
        resultTexture.end()
        return resultTexture
    }
}

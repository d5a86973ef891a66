/*
 * Renders the source through a color-adjustment GL program into its own texture. If every
 * adjustment is at its neutral value or the source has no bitmap, it returns the source unchanged.
 * The settings state is fetched on first use. The texture, program and rectangle come from
 * GlResources.Holder, so they are made on first use and made again after the GL context releases
 * them.
 */
package ly.img.android.pesdk.backend.operator.rox

import ly.img.android.opengl.canvas.GlFramebuffer
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.textures.RenderParams
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings
import programs.GlProgramColorAdjustment
import render.RenderRequest
import textures.RenderResult

/**
 * Applies the color adjustments of [ColorAdjustmentSettings]; at their defaults the source passes
 * on.
 */
class RoxAdjustOperation : RoxGlOperation() {

    /**
     * Resolved on first access and then kept; StateHandler.getStateModel creates and attaches the
     * state if none exists yet.
     */
    private val adjustments: ColorAdjustmentSettings by lazy { stateHandler.getStateModel(ColorAdjustmentSettings::class.java) }

    private val resultTexture: RenderResult by GlResources.Holder { RenderResult() }
    private val program: GlProgramColorAdjustment by GlResources.Holder { GlProgramColorAdjustment() }
    private val shape: GlRect by GlResources.Holder { GlRect(GlFramebuffer.DEFAULT, true) }

    override fun doOperation(requested: RenderRequest): RenderParams {
        val source = requestSourceAsTexture(requested)
        val settings = adjustments
        // Neutral means gamma 1 and all other values 0; for example, exposure 0.2 alone makes this
        // false, so the GL pass runs.
        val neutral = settings.getGamma() == 1f && settings.getExposure() == 0f && settings.getContrast() == 0f &&
            settings.getSaturation() == 0f && settings.getBrightness() == 0f && settings.getTemperature() == 0f &&
            settings.getShadow() == 0f && settings.getHighlight() == 0f && settings.getBlacks() == 0f &&
            settings.getWhites() == 0f
        if (neutral || source.bitmap == null) {
            return source
        }

        // The texture is sized to the request on every render, so a new request size resizes it
        // before drawing.
        resultTexture.setSize(requested.width, requested.height)
        resultTexture.begin(true, 0)
        program.inputTexture = source
        program.setGamma(settings.getGamma())
        program.setExposure(settings.getExposure())
        program.setContrast(settings.getContrast())
        program.setSaturation(settings.getSaturation())
        program.setBrightness(settings.getBrightness())
        program.setTemperature(settings.getTemperature())
        program.setShadows(settings.getShadow())
        program.setHighlights(settings.getHighlight())
        program.setBlacks(settings.getBlacks())
        program.setWhites(settings.getWhites())
        shape.program = program
        shape.draw()
        // The program is set on the shape right before drawing, because the shape holds no fixed
        // program.
        shape.disable()
        resultTexture.end()
        return resultTexture
    }
}

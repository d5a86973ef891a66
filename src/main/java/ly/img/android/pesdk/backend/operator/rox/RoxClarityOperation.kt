/*
 * Renders the source through a clarity GL program into its own texture, or returns the source
 * unchanged when clarity is 0 or the source has no bitmap. The texture, program and rectangle come
 * from GlResources.Holder, so they are made on first use and made again after a GL context
 * release.
 */
package ly.img.android.pesdk.backend.operator.rox

import ly.img.android.opengl.canvas.GlFramebuffer
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.textures.RenderParams
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings
import programs.GlProgramClarity
import render.RenderRequest
import textures.RenderResult

/**
 * Applies the clarity of [ColorAdjustmentSettings]; at 0 the source passes on.
 */
class RoxClarityOperation : RoxGlOperation() {

    private val adjustments: ColorAdjustmentSettings by lazy { stateHandler.getStateModel(ColorAdjustmentSettings::class.java) }

    private val resultTexture: RenderResult by GlResources.Holder { RenderResult() }
    private val program: GlProgramClarity by GlResources.Holder { GlProgramClarity() }
    private val shape: GlRect by GlResources.Holder { GlRect(GlFramebuffer.DEFAULT, true) }

    override fun doOperation(requested: RenderRequest): RenderParams {
        val source = requestSourceAsTexture(requested)
        val clarity = adjustments.getClarity()
        // For example, clarity 0.5 with a bitmap runs the pass, while clarity 0 or a missing
        // bitmap skips it.
        if (clarity == 0f || source.bitmap == null) {
            return source
        }

        resultTexture.setSize(requested.width, requested.height)
        resultTexture.begin(true, 0)
        program.inputTexture = source
        program.setClarity(clarity)
        shape.program = program
        shape.draw()
        shape.disable()
        resultTexture.end()
        return resultTexture
    }
}

/*
 * Takes the source from the previous stage. When sharpness is non-zero and the source has an
 * image, it draws the source through the sharpness program into its own result texture of the
 * requested size. Otherwise it returns the source object unchanged.
 */
package ly.img.android.pesdk.backend.operator.rox

import ly.img.android.opengl.canvas.GlFramebuffer
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.textures.RenderParams
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings
import programs.GlProgramSharpness
import render.RenderRequest
import textures.RenderResult

/**
 * Sharpens by the sharpness of [ColorAdjustmentSettings]; at 0 the source passes on.
 */
class RoxSharpnessOperation : RoxGlOperation() {

    private val adjustments: ColorAdjustmentSettings by lazy { stateHandler.getStateModel(ColorAdjustmentSettings::class.java) }

    private val resultTexture: RenderResult by GlResources.Holder { RenderResult() }
    private val program: GlProgramSharpness by GlResources.Holder { GlProgramSharpness() }
    private val shape: GlRect by GlResources.Holder { GlRect(GlFramebuffer.DEFAULT, true) }

    override fun doOperation(requested: RenderRequest): RenderParams {
        val source = requestSourceAsTexture(requested)
        val sharpness = adjustments.getSharpness()
        // Exact comparison, so any non-zero sharpness, however small, still costs a full render
        // pass.
        if (sharpness == 0f || source.bitmap == null) {
            return source
        }

        resultTexture.setSize(requested.width, requested.height)
        resultTexture.begin(true, 0)
        program.inputTexture = source
        program.setSharpness(sharpness)
        // One pixel in texture coordinates of the output, e.g. 1f / 1080 for a request 1080 pixels
        // wide.
        program.setTexelSize(1f / requested.width, 1f / requested.height)
        shape.program = program
        shape.draw()
        shape.disable()
        resultTexture.end()
        return resultTexture
    }
}

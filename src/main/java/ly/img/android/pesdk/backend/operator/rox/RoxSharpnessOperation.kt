package ly.img.android.pesdk.backend.operator.rox

import ly.img.android.opengl.textures.RenderParams
import render.RenderRequest

/**
 * The stage of the sharpness of the ColorAdjustmentSettings; flagged dirty by ColorAdjustmentSettings.SHARPNESS. The renderer stand-in
 * paints no effects, so the stage passes its source on.
 */
class RoxSharpnessOperation : RoxGlOperation() {

    override fun doOperation(requested: RenderRequest): RenderParams = requestSourceAsTexture(requested)
}

package ly.img.android.pesdk.backend.operator.rox

import ly.img.android.opengl.textures.RenderParams
import render.RenderRequest

/**
 * The stage of the clarity of the ColorAdjustmentSettings; flagged dirty by ColorAdjustmentSettings.CLARITY. The renderer stand-in
 * paints no effects, so the stage passes its source on.
 */
class RoxClarityOperation : RoxGlOperation() {

    override fun doOperation(requested: RenderRequest): RenderParams = requestSourceAsTexture(requested)
}

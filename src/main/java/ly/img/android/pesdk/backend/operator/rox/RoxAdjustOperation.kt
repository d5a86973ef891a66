package ly.img.android.pesdk.backend.operator.rox

import ly.img.android.opengl.textures.RenderParams
import render.RenderRequest

/**
 * The stage of the colour adjustments (brightness, contrast, saturation, exposure, gamma, blacks, whites, shadows, highlights, temperature) of the ColorAdjustmentSettings; flagged dirty by ColorAdjustmentSettings.PREVIEW_DIRTY. The renderer stand-in
 * paints no effects, so the stage passes its source on.
 */
class RoxAdjustOperation : RoxGlOperation() {

    override fun doOperation(requested: RenderRequest): RenderParams = requestSourceAsTexture(requested)
}

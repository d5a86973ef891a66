package ly.img.android.pesdk.backend.operator.rox

import ly.img.android.opengl.textures.RenderParams
import render.RenderRequest

/**
 * The stage of the filter of the FilterSettings; flagged dirty when the filter or its intensity
 * changes. The renderer stand-in paints no effects, so the stage passes its source on.
 */
class RoxFilterOperation : RoxGlOperation() {

    override fun doOperation(requested: RenderRequest): RenderParams = requestSourceAsTexture(requested)
}

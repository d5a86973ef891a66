package ly.img.android.pesdk.backend.operator.rox

import ly.img.android.opengl.textures.RenderParams
import render.RenderRequest

/**
 * The crop stage. The crop itself is the area the saver or the screen requests, so this stage
 * passes its source on; it is flagged dirty when the aspect changes or an export starts.
 */
class RoxCropMaskOperation : RoxGlOperation() {

    override fun doOperation(requested: RenderRequest): RenderParams = requestSourceAsTexture(requested)
}

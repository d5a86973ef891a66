package ly.img.android.pesdk.backend.operator.rox

import ly.img.android.opengl.textures.RenderParams
import render.RenderRequest

/**
 * A stage that renders a texture from its source.
 */
abstract class RoxGlOperation : RoxOperation() {

    abstract override fun doOperation(requested: RenderRequest): RenderParams

    /** The texture memory this stage needs, in units of one result texture. */
    open fun getEstimatedMemoryConsumptionFactor(): Float = 1f
}

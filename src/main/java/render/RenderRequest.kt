package render

import geometry.FloatRect
import geometry.MatrixPool

/**
 * What a render stage is asked for: the [region] of the image (in image pixels) drawn into a
 * texture of [width] x [height] pixels.
 */
open class RenderRequest(
    /** The image area to render, in image pixels. */
    val region: FloatRect,
    var width: Int,
    var height: Int,
    /** True for a preview frame, false for the final (exported) image. */
    var isPreview: Boolean
) {
    /** Texture pixels per image pixel. */
    val scale: Float
        get() = if (region.width() > 0f) width / region.width() else 1f

    /**
     * The matrix that maps image pixels into the space of [region], in which the stages place what
     * they draw; the region is in image pixels, so it is the identity. It comes from the pool; the
     * caller recycles it.
     */
    val transformation: MatrixPool
        get() = MatrixPool.obtain()
}

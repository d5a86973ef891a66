package ly.img.android.pesdk.backend.operator.rox

import android.graphics.Bitmap
import geometry.FloatRect
import geometry.MatrixPool
import ly.img.android.opengl.textures.RenderParams
import ly.img.android.pesdk.backend.model.state.EditorShowState
import render.RenderRequest

/**
 * The last stage of the preview: renders the image area the canvas shows, at the canvas size, and
 * hands the frame to the preview view.
 */
class RoxScreenOperation : RoxOperation() {

    private val showState: EditorShowState by lazy { stateHandler.getStateModel(EditorShowState::class.java) }

    override fun doOperation(requested: RenderRequest): RenderParams? {
        val view = showState.getCanvasView() ?: return null
        val canvasRect = showState.getCanvasRect()
        if (canvasRect.isEmpty) {
            return null
        }

        // The canvas transformation maps the image into the canvas; its inverse gives the image
        // area that fills the canvas.
        val transformation = showState.getCanvasTransformation()
        val inverse = MatrixPool.obtain()
        transformation.invert(inverse)
        val region = FloatRect.obtain(canvasRect)
        inverse.mapRect(region)
        transformation.recycle()
        inverse.recycle()

        val texture = requestSourceAsTexture(RenderRequest(region, canvasRect.width(), canvasRect.height(), true))
        texture.bitmap?.also { view.showFrame(it.copy(Bitmap.Config.ARGB_8888, false)) }
        region.recycle()
        return null
    }
}

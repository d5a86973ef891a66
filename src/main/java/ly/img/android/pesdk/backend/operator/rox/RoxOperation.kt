package ly.img.android.pesdk.backend.operator.rox

import ly.img.android.opengl.textures.RenderParams
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.preview.DirtyFlagOperation
import render.RenderRequest
import state.StateHolder

/**
 * A stage of the render chain. [RoxRenderer] makes the stages in the order of the operation list;
 * each stage takes the result of the stage before it as its source and renders its own result in
 * [doOperation]. [flagAsDirty] asks the renderer for a new frame.
 */
abstract class RoxOperation : DirtyFlagOperation(), StateHolder {

    override lateinit var stateHandler: StateHandler

    /** The stage before this one; null for the first. */
    internal var sourceOperation: RoxOperation? = null

    /**
     * Renders this stage for [requested]: the result texture, or null for a stage that makes no
     * texture (the screen, the saver).
     */
    abstract fun doOperation(requested: RenderRequest): RenderParams?

    /**
     * The result of the stages before this one for [requested]: an empty texture when there is
     * none.
     */
    fun requestSourceAsTexture(requested: RenderRequest): RenderParams {
        return sourceOperation?.doOperation(requested) ?: RenderParams()
    }
}

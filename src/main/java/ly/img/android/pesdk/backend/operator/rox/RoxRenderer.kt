package ly.img.android.pesdk.backend.operator.rox

import geometry.FloatRect
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.preview.DirtyFlagOperation
import render.RenderRequest
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs a chain of render stages on the GL thread. [isExport] tells a final render (export) from
 * a preview one.
 */
class RoxRenderer(private val stateHandler: StateHandler, private val isExport: Boolean) :
    DirtyFlagOperation.DirtyListener {

    private val operations = ArrayList<RoxOperation>()
    private val dirty = AtomicBoolean(true)

    /** The request of a frame: the last stage (screen or saver) asks its source for the area and size it needs. */
    private val frameRequest = RenderRequest(FloatRect.permanent(0f, 0f, 0f, 0f), 0, 0, !isExport)

    /**
     * Appends a stage of each class, in the given order, and registers it for its state events.
     */
    fun addOperations(vararg operationClasses: Class<out RoxOperation>) {
        for (operationClass in operationClasses) {
            val operation = operationClass.getDeclaredConstructor().newInstance()
            operation.stateHandler = stateHandler
            operation.sourceOperation = operations.lastOrNull()
            operation.setDirtyListener(this)
            operations.add(operation)
            stateHandler.register(operation)
        }
        dirty.set(true)
    }

    override fun onDirty(glOperation: DirtyFlagOperation) {
        dirty.set(true)
        if (!isExport) {
            // The preview draws a frame when it asks for one, so a dirty stage asks it.
            stateHandler.getStateModel(EditorShowState::class.java).getCanvasView()?.requestRender()
        }
    }

    /**
     * Renders a frame through the last stage if a stage was flagged dirty since the last frame, or
     * always if [force] is set.
     */
    fun render(force: Boolean) {
        if (dirty.getAndSet(false) || force) {
            operations.lastOrNull()?.doOperation(frameRequest)
        }
    }

    /**
     * Unregisters the stages; they render no more frames.
     */
    fun release() {
        for (operation in operations) {
            operation.setDirtyListener(null)
            stateHandler.unregister(operation)
        }
        operations.clear()
    }
}

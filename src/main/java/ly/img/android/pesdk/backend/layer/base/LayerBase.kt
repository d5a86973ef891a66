package ly.img.android.pesdk.backend.layer.base

import android.graphics.Canvas
import androidx.annotation.Keep
import ly.img.android.AppContext
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.views.CanvasOverlay
import state.StateHolder

/**
 * Base layer class to render something on a [android.graphics.Canvas]
 */
abstract class LayerBase @Keep constructor(override var stateHandler: StateHandler) : CanvasOverlay, LayerHandler,
    StateHolder {

    /**
     * Resolved on first access, so the state is looked up only after stateHandler is usable, and
     * at most once per layer.
     */
    private val showStateLazy = lazy { stateHandler.resolveState(EditorShowState::class.java) }

    private var visible = false

    /** Determine if the instance is not released already */
    protected var attachedToUI: Boolean = false
    /** Determine if the layer is paused but not released */
    protected var suspended: Boolean = false
    /** Density of the device display */
    protected var density: Float = AppContext.getAppResource().displayMetrics.density

    override fun isEnabled(): Boolean = visible

    /**
     * Detaches only when attached: clears the flag, unregisters from stateHandler, then calls
     * onDetachedFromUI. Returns true only for the call that detached; repeat calls do nothing and
     * return false.
     */
    override fun isTouchable(): Boolean {
        if (attachedToUI) {
            attachedToUI = false

            stateHandler.unregister(this)

            onDetachedFromUI(stateHandler)
            return true
        }
        return false
    }

    override fun draw(canvas: Canvas) {

    }

    override fun refresh() {
        suspended = false
    }

    override fun reset() {
        suspended = true
    }

    /**
     * Attaches only when detached: onAttachedToUI runs before register, so the subclass is set up
     * before it receives state events. Returns true only on the first call per attach cycle.
     */
    override fun isDirty(): Boolean {
        if (!attachedToUI) {
            attachedToUI = true

            onAttachedToUI(stateHandler)

            stateHandler.register(this)
            return true
        }
        return false
    }

    @Keep
    protected open fun onAttachedToUI(stateHandler: StateHandler) {

    }

    @Keep
    protected open fun onDetachedFromUI(stateHandler: StateHandler) {

    }

    override fun setSize(width: Int, height: Int) {

    }

    /**
     * Returns show state
     */
    protected val showState: EditorShowState
        get() = showStateLazy.value

    /**
     * Signal show state, that this layer changed
     */
    fun refreshShowState() {
        showState.invalidateUiOverlay()
    }

    /**
     * Set this overlay visible or not
     * @param visible true to set visible
     */
    open fun setVisible(visible: Boolean) {
        this.visible = visible
    }
}

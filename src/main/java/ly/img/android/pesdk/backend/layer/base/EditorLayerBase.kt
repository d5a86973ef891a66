/*
 * Adds a throttled update path and a registry of setup properties to LayerBase. scheduleUpdate
 * invalidates the UI overlay and preview, then posts uiUpdateTask to the main thread. Calls that
 * arrive before that task runs only set updatePending, so a burst of calls collapses into one
 * follow-up update. Each SetupProperty registers itself when it is constructed and stays unset
 * until a renderer calls initialize on it, which the GL subclasses do before setup().
 */
package ly.img.android.pesdk.backend.layer.base

import android.content.res.Resources
import kotlin.reflect.KProperty
import ly.img.android.AppContext
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.InputEvent
import ly.img.android.pesdk.utils.ThreadUtils
import geometry.MatrixPool

abstract class EditorLayerBase(stateHandler: StateHandler) : LayerBase(stateHandler) {

    /**
     * Evaluated on the first read of hasNoTarget and then cached, so a canvas view that appears
     * later does not change the answer.
     */
    private val noTargetLazy = lazy { showState.getCanvasView() == null }
    protected val hasNoTarget by noTargetLazy

    private var sceneState: MatrixPool = showState.getCanvasTransformationCopy()

    fun getAppResources(): Resources = AppContext.getAppResource()

    /**
     * Copies the current canvas transformation into the existing sceneState object instead of
     * replacing it, then recycles the temporary copy.
     */
    open fun bindSceneState(showState: EditorShowState) {
        val state = showState.getCanvasTransformationCopy()
        sceneState.set(state)
        state.recycle()
    }

    @Volatile
    private var updatePending: Boolean = false

    @Volatile
    private var canSchedule: Boolean = true
    private val uiUpdateTask = object : ThreadUtils.Task() {
        override fun run() {
            canSchedule = true
            if (updatePending) {
                updatePending = false
                scheduleUpdate()
            }
        }
    }

    /**
     * Example: three calls before the main thread runs uiUpdateTask give one immediate refresh,
     * and the last two only set updatePending, which leads to a single further refresh when the
     * task runs.
     */
    open fun scheduleUpdate() {
        if (canSchedule) {
            canSchedule = false

            if (isEnabled()) {
                refreshShowState()
            }
            showState.notifyPreviewDirty()

            ThreadUtils.runOnMainThread(uiUpdateTask)
        } else {
            updatePending = true
            // uiUpdateTask may have reopened scheduling since the check above, without seeing the
            // flag: then the follow-up runs now.
            if (canSchedule) uiUpdateTask.run()
        }
    }

    override fun onTransform(event: InputEvent) {

    }

    override fun onTouch(event: InputEvent): Boolean = false


    private val setupProperties = ArrayList<SetupProperty<*>>()
    protected fun getSceneState(): MatrixPool = sceneState
    protected fun setSceneState(sceneState: MatrixPool) {
        this.sceneState = sceneState
    }
    protected fun getSetupProperties(): List<SetupProperty<*>> = setupProperties
    abstract fun setup(): Boolean

    inner class SetupProperty<T>(
        private val initializer: () -> T
    ) {
        private var value: Any? = UnsetValue

        init {
            setupProperties.add(this)
        }

        /**
         * Before initialize() this returns the UnsetValue marker through an unchecked cast, so
         * reading too early fails only where the value is used as T.
         */
        fun current(): T {
            @Suppress("UNCHECKED_CAST")
            return value as T
        }

        operator fun getValue(thisRef: Any?, property: KProperty<*>) = current()

        fun initialize() {
            value = initializer()
        }

        override fun toString(): String {
            return current().toString()
        }
    }

    object UnsetValue
}

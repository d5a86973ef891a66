package ly.img.android.pesdk.backend.operator.rox.saver

import android.os.SystemClock
import ly.img.android.opengl.egl.GlThread
import ly.img.android.opengl.textures.RenderParams
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation
import geometry.FloatRect
import geometry.ScopedPool
import request.AreaSourceRequest
import state.StateHolder
import kotlin.reflect.KProperty

internal abstract class AbstractRoxSaver(
    private val saveOperation: RoxSaveOperation
) : StateHolder {
    override var stateHandler: StateHandler = saveOperation.stateHandler

    private var started = false


    private var ready: Boolean = false
    private var allowWork = false
    /**
     * Volatile so that isDone() sees the latest value when it is read from another thread.
     */
    @Volatile
    private var done = false
    private var progress = 0
    private var texture: RenderParams? = null


    fun render(): RenderParams? {


        if (!started) {
            started = true
            // Multi-step batches run only on a GlThread that preserves its EGL context. Elsewhere
            // each render() runs a single step. setAllowWork() can change this later.
            allowWork = (Thread.currentThread() as? GlThread)?.isPreserveEgl == true
            progress = 0
            ready = true
            // The first pass builds every SetupInit value, retained or not, before onStart() and
            // computeSize() read them.
            setupInits.forEach { it.initialize() }
            onStart()
            computeSize()
        } else if (!ready) {
            ready = true
            setupInits.forEach {
                if (it.retain) {
                    it.initialize()
                }
            }
            onStart()
        }
        prepare()


        // Each pass processes steps for about 100 ms. The do-while always runs at least one step,
        // even when allowWork is false.
        val timeOutAt = SystemClock.uptimeMillis() + 100
        do {
            when (processStep(progress)) {
                // The step stays the same, so the same step is retried on the next loop or pass.
                Phase.INIT_PHASE -> done = false
                Phase.PROCESSING -> progress++
                Phase.DONE -> done = true
            }
        } while (!done && allowWork && timeOutAt >= SystemClock.uptimeMillis())

        afterRender()
        if (done) {
            release()
        }
        // The texture is handed out once and then cleared, so later passes return null until
        // setTexture() is called again.
        return texture.also { texture = null }
    }

    fun isDone(): Boolean = done

    /**
     * Called when a render pass starts, after the setup values are initialized.
     */
    open fun onStart() {

    }

    /**
     * Called after the [processStep] loop of every render pass.
     */
    abstract fun afterRender()

    /**
     * Called once all steps are done.
     */
    abstract fun release()


    /**
     * [progress] tells the process which step is current. This allows to stop
     * this process and resume it later without doing the same work twice.
     *
     * [Phase.INIT_PHASE] keeps the current step, [Phase.PROCESSING] moves on to the next step
     * and [Phase.DONE] ends the process.
     */
    protected abstract fun processStep(progress: Int): Phase

    /**
     * Called once on the first render pass, after [onStart].
     */
    abstract fun computeSize()

    /**
     * Called on every render pass before the steps are processed.
     */
    abstract fun prepare()

    fun setTexture(glTexture: RenderParams) {
        texture = glTexture
    }

    protected enum class Phase {
        INIT_PHASE,
        PROCESSING,
        DONE,
    }

    fun requestTile(area: FloatRect, scale: Float = 1.0f): RenderParams? {
        val completeStage = ScopedPool.obtain()
        val request = AreaSourceRequest.obtain(completeStage)
        request.area = area
        // The cache is bypassed, so every call requests a fresh render of the area.
        request.useCache = false
        request.scale = scale
        val savable = saveOperation.requestSourceAsTextureIfDone(request)
        // The stage goes back to the pool as soon as the request returns. The result may be null.
        completeStage.recycle()
        return savable
    }


    object Placeholder

    /**
     * Each SetupInit adds itself here when it is constructed. Superclass properties initialize
     * first, so subclass delegates always find this list ready.
     */
    private val setupInits = mutableListOf<SetupInit<*>>()

    /**
     * Holds a value created by [initializer] when rendering starts.
     * If [retain] is set, the value is created again when a render pass restarts.
     */
    protected inner class SetupInit<T : Any>(
        val retain: Boolean,
        private val initializer: () -> T
    ) {
        // Until initialize() runs, this holds Placeholder, so the value must only be read after
        // render() has started.
        private var value: Any? = Placeholder

        init {
            setupInits.add(this)
        }

        @Suppress("UNCHECKED_CAST")
        operator fun getValue(thisRef: Any?, property: KProperty<*>): T = value as T
        @Suppress("UNCHECKED_CAST")
        fun getValue(): T = value as T

        fun initialize() {
            value = initializer()
        }

        override fun toString(): String {
            return getValue().toString()
        }

    }

    fun setAllowWork(allowWork: Boolean) {
        this.allowWork = allowWork
    }

    companion object {

    }


}

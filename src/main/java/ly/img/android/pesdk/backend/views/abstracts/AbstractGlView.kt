package ly.img.android.pesdk.backend.views.abstracts

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import ly.img.android.opengl.canvas.GlReleasable
import textures.RenderResult
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.reflect.KProperty

/**
 * A view drawn on the GL thread: [onGlDraw] draws a frame of the view's size, which the view then
 * shows. A view that is not continuously rendering draws a new frame only after [markDirty].
 */
abstract class AbstractGlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : StateView(context, attrs, defStyleAttr) {

    private val frame = RenderResult()
    private val renderQueued = AtomicBoolean(false)

    /** True while a change waits for its frame. */
    @Volatile
    var isInvalidated = true
        private set

    /** Draws the frame; runs on the GL thread with the view's frame as the target. */
    abstract fun onGlDraw()

    open fun isContinuousRendering(): Boolean = false

    /** The content changed: the next [requestRender] draws a new frame. */
    open fun markDirty(): Boolean {
        isInvalidated = true
        return true
    }

    /**
     * Draws a frame on the GL thread, if the view changed or renders continuously and no frame
     * is queued yet.
     */
    fun requestRender() {
        if (!(isInvalidated || isContinuousRendering()) || !renderQueued.compareAndSet(false, true)) {
            return
        }
        GlReleasable.runOnGlThread {
            renderQueued.set(false)
            isInvalidated = false
            synchronized(frame) {
                frame.setSize(width, height)
                frame.begin(true, 0)
                try {
                    onGlDraw()
                } finally {
                    frame.end()
                }
            }
            postInvalidate()
        }
    }

    /** The editor resumed: the view draws its frame again. */
    fun resumeGl() {
        markDirty()
        requestRender()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        synchronized(frame) {
            frame.bitmap?.also { canvas.drawBitmap(it, 0f, 0f, null) }
        }
    }

    /**
     * A property delegate for a GL object of the view: [init] makes it on first use, on the GL
     * thread.
     */
    inner class ViewProperty<T>(private val init: () -> T) {
        private var value: Any? = Unset

        @Suppress("UNCHECKED_CAST")
        operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
            if (value === Unset) {
                value = init()
            }
            return value as T
        }
    }

    private object Unset
}

package paint

import brush.BrushParams
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import java.util.concurrent.locks.ReentrantLock

/**
 * The strokes of the brush tool, each a [PaintChunk]. A stroke begins with [beginChunk], takes points with
 * [addPoint] and ends with [endChunk]. Listeners hear of every change.
 */
class Painting : ImglySettings.Revertible<List<PaintChunk>> {

    interface PaintingListener {
        fun onChunkAdded(painting: Painting, newChunk: PaintChunk)
        fun onChunkRemoved(painting: Painting, removedChunk: PaintChunk)
        fun onPaintingChanged(painting: Painting)
        fun onPaintingUpdated(painting: Painting)
    }

    /**
     * The chunks of the painting; readers hold [lock] while they read.
     */
    class PaintChunkList {
        private val chunks = ArrayList<PaintChunk>()
        private val readWriteLock = ReentrantLock()

        val size: Int
            get() = chunks.size

        fun lock(): PaintChunkList {
            readWriteLock.lock()
            return this
        }

        fun unlock() {
            readWriteLock.unlock()
        }

        fun size(): Int = chunks.size

        operator fun get(index: Int): PaintChunk = chunks[index]

        internal fun add(chunk: PaintChunk) = locked { chunks.add(chunk) }

        internal fun toList(): List<PaintChunk> = locked { ArrayList(chunks) }

        internal fun setAll(list: List<PaintChunk>) = locked {
            chunks.clear()
            chunks.addAll(list)
        }

        private fun <T> locked(block: () -> T): T {
            lock()
            try {
                return block()
            } finally {
                unlock()
            }
        }
    }

    val paintChunks = PaintChunkList()

    private val listeners = ArrayList<PaintingListener>()
    private var currentChunk: PaintChunk? = null

    /** True once the painting changed. */
    var isDirty = false
        private set

    fun addListener(listener: PaintingListener) {
        synchronized(listeners) { listeners.add(listener) }
    }

    fun removeListener(listener: PaintingListener) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    private fun notify(call: (PaintingListener) -> Unit) {
        synchronized(listeners) { ArrayList(listeners) }.forEach(call)
    }

    /** Starts a stroke with the brush. */
    fun beginChunk(brush: BrushParams) {
        val chunk = PaintChunk(brush)
        currentChunk = chunk
        paintChunks.add(chunk)
        isDirty = true
        notify { it.onChunkAdded(this, chunk) }
    }

    /** Adds a point (x, y relative to the image) to the stroke that is open. */
    fun addPoint(point: FloatArray) {
        val chunk = currentChunk ?: return
        chunk.addPoint(point)
        notify { it.onPaintingUpdated(this) }
    }

    /** Ends the open stroke. */
    fun endChunk() {
        currentChunk = null
    }

    /** True while a stroke is open. */
    fun isPending(): Boolean = currentChunk != null

    /** The chunks as they are now, for the history. */
    override fun createSavedState(): List<PaintChunk> = paintChunks.toList()

    /** Replaces the chunks, e.g. with none to delete the painting. */
    override fun revertState(savedState: List<PaintChunk>) {
        currentChunk = null
        paintChunks.setAll(savedState)
        isDirty = true
        notify { it.onPaintingChanged(this) }
    }
}

package request

import geometry.FloatRect
import geometry.ScopedPool

/**
 * A request for the source of an image area at a scale, made by a saver. It is obtained into a
 * [ScopedPool] stage and goes back to its pool when the stage is recycled.
 */
class AreaSourceRequest private constructor() : ScopedPool.Link {
    /** The image area, in image pixels. */
    var area: FloatRect = FloatRect.permanent(0f, 0f, 0f, 0f)
    /** False: the area is rendered anew, not taken from a stage's cache. */
    var useCache: Boolean = true
    /** Output pixels per image pixel. */
    var scale: Float = 1f

    private var next: ScopedPool.Link? = null

    override fun link(next: ScopedPool.Link?) {
        this.next = next
    }

    override fun next(): ScopedPool.Link? = next

    override fun recycle() {
        synchronized(POOL) { POOL.addLast(this) }
    }

    companion object {
        private val POOL = ArrayDeque<AreaSourceRequest>()

        @JvmStatic
        fun obtain(stage: ScopedPool): AreaSourceRequest {
            val request = synchronized(POOL) { POOL.removeLastOrNull() } ?: AreaSourceRequest()
            request.useCache = true
            request.scale = 1f
            stage.tail().link(request)
            stage.setTail(request)
            return request
        }
    }
}

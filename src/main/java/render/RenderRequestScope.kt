package render

import geometry.FloatRect
import geometry.ImageSize

/**
 * A request derived from another one, for asking a stage for its source: it starts as a copy of
 * the request and can be narrowed to another region and size. Take one with [from], give it back
 * with [recycle].
 */
class RenderRequestScope private constructor() : RenderRequest(FloatRect.permanent(0f, 0f, 0f, 0f), 0, 0, true) {

    fun setSourceRect(rect: FloatRect): RenderRequestScope {
        region.set(rect)
        return this
    }

    fun setRequestSize(size: ImageSize): RenderRequestScope {
        width = size.width
        height = size.height
        return this
    }

    fun recycle() {
        synchronized(POOL) { POOL.addLast(this) }
    }

    companion object {
        private val POOL = ArrayDeque<RenderRequestScope>()

        @JvmStatic
        fun from(request: RenderRequest): RenderRequestScope {
            val scope = synchronized(POOL) { POOL.removeLastOrNull() } ?: RenderRequestScope()
            scope.region.set(request.region)
            scope.width = request.width
            scope.height = request.height
            scope.isPreview = request.isPreview
            return scope
        }
    }
}

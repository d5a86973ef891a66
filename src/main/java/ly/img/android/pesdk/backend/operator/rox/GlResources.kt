package ly.img.android.pesdk.backend.operator.rox

import ly.img.android.opengl.canvas.GlReleasable
import kotlin.reflect.KProperty

/**
 * GL objects of the render stages.
 */
object GlResources {

    /**
     * A property delegate for a GL object: [init] makes it on first use (on the GL thread) and
     * again after the GL context released it.
     */
    class Holder<T>(private val init: () -> T) : GlReleasable() {
        private var value: Any? = Unset

        @Suppress("UNCHECKED_CAST")
        operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
            if (value === Unset) {
                value = init()
            }
            return value as T
        }

        override fun onRelease() {
            value = Unset
        }

        private object Unset
    }
}

package runtime

import kotlin.reflect.KClass

/**
 * Tells whether an optional class is part of the build.
 */
object ClassLoaderCheck {
    /**
     * @throws NoClassDefFoundError if the class is not part of the build
     */
    fun assert(kClass: KClass<*>) {
        kClass.java.name
    }

    /**
     * @return the class the supplier names, or null if it is not part of the build
     */
    @JvmStatic
    fun get(supplier: () -> Class<*>): Class<*>? = try {
        supplier()
    } catch (e: NoClassDefFoundError) {
        null
    }
}

package ly.img.android.pesdk.utils

/**
 * A value made by [onSet] on its first read and kept from then on.
 */
class LazyValue<T>(private val onSet: () -> T) {

    private var isSet = false
    private var value: T? = null

    @Synchronized
    fun getValue(): T {
        if (!isSet) {
            value = onSet()
            isSet = true
        }
        @Suppress("UNCHECKED_CAST")
        return value as T
    }
}

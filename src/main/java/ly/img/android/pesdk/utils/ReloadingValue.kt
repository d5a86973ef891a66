package ly.img.android.pesdk.utils

/**
 * A value made by [loader] on its first read and made again whenever [isStale] says the kept one is out of date.
 */
class ReloadingValue<T>(private val isStale: (T) -> Boolean, private val loader: () -> T) {

    private var loaded = false
    private var current: T? = null

    @Suppress("UNCHECKED_CAST")
    val value: T
        @Synchronized get() {
            if (!loaded || isStale(current as T)) {
                current = loader()
                loaded = true
            }
            return current as T
        }
}

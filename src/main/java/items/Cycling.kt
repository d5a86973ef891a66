package items

/**
 * An item that stands for one of several ids and can be set to any of them.
 */
interface Cycling<T> {
    val ids: Set<String>

    fun setCurrentId(id: String)
}

package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.utils.WeakCallSet

/**
 * This is a class which can be inherited to create model which needs a listener system.
 */
open class ProviderState : ImglyState() {

    /**
     * Listeners are kept in a WeakCallSet rather than a plain collection.
     */
    private val listeners = ListenerSet()

    /**
     * Adds a listener to the list.
     * @param[listener] The listener you want to add to the listener group.
     */
    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    /**
     * Removes a listener from the list if it is in the list.
     * @param[listener] The listener you want to remove from the listener group.
     */
    fun removeListener(listener: Listener) {
        // Removing a listener that was never added leaves the set unchanged.
        listeners.remove(listener)
    }

    /**
     * This is the interface of the listener system.
     */
    interface Listener

    /**
     * This is the thin wrapper of a WeakCallSet to store listeners.
     */
    protected class ListenerSet : WeakCallSet<Listener>()

    companion object
}

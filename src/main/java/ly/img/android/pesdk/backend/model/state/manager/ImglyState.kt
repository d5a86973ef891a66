package ly.img.android.pesdk.backend.model.state.manager

/**
 * Base of the states that live only in a [StateHandler] and are never handed over in a parcel.
 */
abstract class ImglyState : Settings2<Nothing>() {

  @Suppress("UNCHECKED_CAST")
  fun <T> getStateModel(stateClass: Class<T>): T = resolveState(stateClass as Class<Settings2<*>>) as T

  fun <T : Settings2<*>> getState(stateClass: Class<T>): T = resolveState(stateClass)

  override fun onAttached() {
    super.onAttached()
    stateHandler?.let { onCreate(it) }
  }

  /**
   * Called once a [StateHandler] owns this state.
   */
  protected open fun onCreate(stateHandler: StateHandler) {}
}

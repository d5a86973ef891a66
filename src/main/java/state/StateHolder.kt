package state

import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * Something that works on the states of one [StateHandler].
 */
interface StateHolder {
  var stateHandler: StateHandler
}

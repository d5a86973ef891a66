package stateevents;

import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

/**
 * A view or context that gives the StateHandler of its editor.
 */
public interface StateHandlerOwner {
    StateHandler getStateHandler();
}

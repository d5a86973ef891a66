package ly.img.android.pesdk;

import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

/**
 * The events class of the test application's own package, which SettingsList falls back to.
 */
public class IMGLYEvents extends ImglyEventDispatcher {
    public IMGLYEvents(StateHandler stateHandler) {
        super(stateHandler);
    }
}

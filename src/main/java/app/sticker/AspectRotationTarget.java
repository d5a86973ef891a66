package app.sticker;

import ly.img.android.pesdk.backend.layer.base.ShowStateLayer;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

/**
 * A layer that follows the canvas and is told when the crop aspect or the image rotation changes;
 * {@link AspectRotationLayer} relays the events to it.
 */
public abstract class AspectRotationTarget extends ShowStateLayer {

    public AspectRotationTarget(StateHandler owner) {
        super(owner);
    }

    @Override
    public void applyShowState(EditorShowState showState) {
        super.applyShowState(showState);
    }

    public abstract void onAspectChanged();

    public abstract void onRotationChanged();
}

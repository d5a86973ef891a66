/*
 * Abstract FrameLayout tied to a StateHandler. It obtains the handler while being constructed,
 * registers itself with it when attached to a window and unregisters when detached. Overridable
 * hooks run around those steps. In the layout editor it builds its own StateHandler instead of
 * looking up the shared one.
 */
package ly.img.android.pesdk.backend.views.abstracts;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

import stateevents.StateHandlerOwner;

/**
 * Frame layout with state connection
 */
public abstract class StateFrameLayout extends FrameLayout implements StateHandlerOwner {
    /**
     * Field initializers run after the FrameLayout constructor and before the rest of this
     * constructor's body. As a result, getStateHandler already has a context here, and the handler
     * is set before the constructor reads EditorShowState.
     */
    private StateHandler stateHandler = getStateHandler();

    public StateFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        final float density = metrics.density;

        final EditorShowState showState = stateHandler.getState(EditorShowState.class);
    }

    protected void onStateHandlerAttached(StateHandler stateHandler) {

    }

    protected void onStateHandlerDetached(StateHandler stateHandler) {

    }

    /**
     * Resolves the handler once and caches it. Later calls return the cached instance without
     * another lookup.
     */
    @Override
    public StateHandler getStateHandler() {
        if (stateHandler == null) {
            if (isInEditMode()) {
                stateHandler = new StateHandler(getContext());
            } else {
                // Rethrown unchecked, so construction fails with the lookup's error instead of
                // going on with a null handler.
                try {
                    stateHandler = StateHandler.getInstance(getContext());
                } catch (StateHandler.StateHandlerException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return stateHandler;
    }

    /**
     * The subclass hook runs before registerView. On detach the order is reversed: unregisterView
     * runs first, then the hook.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onStateHandlerAttached(stateHandler);
        stateHandler.registerView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stateHandler.unregisterView(this);
        onStateHandlerDetached(stateHandler);
    }
}

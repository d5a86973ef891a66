/*
 * Abstract RelativeLayout tied to a StateHandler. The constructor resolves the handler and records
 * the screen density. Attaching to a window calls the attach hook and then registers the view;
 * detaching unregisters it and then calls the detach hook. In the layout editor a fresh
 * StateHandler is built instead of the shared instance.
 */
package ly.img.android.pesdk.backend.views.abstracts;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

import stateevents.StateHandlerOwner;

/**
 * Relative layout with state connection
 */
public abstract class StateRelativeLayout extends RelativeLayout implements StateHandlerOwner {
    /**
     * Screen density from DisplayMetrics, set once in the constructor for subclasses. For example,
     * it is 2.0 on a screen where 1dp covers 2px.
     */
    protected float density;
    private StateHandler stateHandler = null;

    public StateRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        stateHandler = getStateHandler();
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        density = metrics.density;
    }

    protected void onStateHandlerAttached(StateHandler stateHandler) {

    }

    protected void onStateHandlerDetached(StateHandler stateHandler) {

    }

    @Override
    public StateHandler getStateHandler() {
        if (stateHandler == null) {
            try {
                // In edit mode a fresh handler is built from the context; otherwise the shared
                // instance is looked up. A lookup failure becomes a RuntimeException, so
                // construction fails.
                stateHandler = isInEditMode() ? new StateHandler(getContext()) : StateHandler.getInstance(getContext());
            } catch (StateHandler.StateHandlerException e) {
                throw new RuntimeException(e);
            }
        }
        return stateHandler;
    }

    /**
     * Uses the handler stored at construction. The attach hook is called before registerView, and
     * on detach the hook is called after unregisterView.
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

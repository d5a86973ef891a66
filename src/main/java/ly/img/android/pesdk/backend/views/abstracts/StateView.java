/*
 * Abstract View tied to a StateHandler. The constructor resolves the handler and records screen
 * density. When the view is attached to a window it resolves the handler again if needed, calls
 * the attach hook and registers the view. Detaching unregisters the view and then calls the detach
 * hook. In the layout editor a fresh StateHandler is built instead of the shared one.
 */
package ly.img.android.pesdk.backend.views.abstracts;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

import stateevents.StateHandlerOwner;

/**
 * View with state connection
 */
public abstract class StateView extends View implements StateHandlerOwner {
    /**
     * Screen density set once in the constructor. For example, it is 3.0 where 1dp covers 3px, for
     * subclasses converting dp to pixels.
     */
    protected float density;
    private StateHandler stateHandler = null;

    public StateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        stateHandler = getStateHandler();
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        density = metrics.density;
    }

    protected void onStateHandlerAttached(StateHandler stateHandler) {

    }

    protected void onStateHandlerDetached(StateHandler stateHandler) {

    }

    /**
     * Declared final, so subclasses cannot change how the handler is resolved.
     */
    @Override
    public final StateHandler getStateHandler() {
        if (stateHandler == null) {
            try {
                stateHandler = isInEditMode() ? new StateHandler(getContext()) : StateHandler.getInstance(getContext());
            } catch (StateHandler.StateHandlerException e) {
                // A lookup failure is only printed. The field stays null, this call returns null,
                // and the next call tries the lookup again.
                e.printStackTrace();
            }
        }
        return stateHandler;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The attach hook runs before registration, and the detach hook runs after unregistration.
        // This way both hooks see the view unregistered. A lookup that failed at construction is
        // tried again here.
        onStateHandlerAttached(getStateHandler());
        stateHandler.registerView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters through the cached field without resolving the handler again.
        stateHandler.unregisterView(this);
        onStateHandlerDetached(stateHandler);
    }
}

/*
 * Checks that a StateView built while its context cannot yet give a state handler picks up the
 * handler once the view is attached to a window.
 */
package ly.img.android.pesdk.backend.views.abstracts;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import stateevents.StateHandlerOwner;

@RunWith(RobolectricTestRunner.class)
public class StateViewTest {

    /** An editor context whose handler is not there yet when the view is built. */
    private static class LateEditorContext extends ContextWrapper implements StateHandlerOwner {
        StateHandler handler;

        LateEditorContext(Context base) {
            super(base);
        }

        @Override
        public StateHandler getStateHandler() {
            // Throws until a handler is set, as an editor does before its handler exists.
            if (handler == null) throw new StateHandler.StateHandlerException("no editor yet");
            return handler;
        }
    }

    @Test
    public void aViewBuiltBeforeItsEditorHadAHandlerTakesItWhenAttached() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LateEditorContext context = new LateEditorContext(activity);
        // The view is built while getStateHandler still throws, so the constructor must get past
        // that failure.
        StateView view = new StateView(context, null) { };
        context.handler = new StateHandler(activity);

        // Attaching the view happens only after the handler is set. The view must then return that
        // handler.
        activity.setContentView(view);
        assertSame(context.handler, view.getStateHandler());
    }
}

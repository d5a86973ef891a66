package binder;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Binds a context of the editor (the activity or one of its themed contexts): the latest bound one is kept
 * weakly.
 */
public class ActivityBinder {

    private static WeakReference<Context> boundContext = new WeakReference<>(null);

    public ActivityBinder(Context context) {
        boundContext = new WeakReference<>(context);
    }
}

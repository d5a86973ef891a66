/*
 * Delivers the "AbstractSaveSettings.JPEG_QUALITY" event to its receivers. Loading the class
 * registers one shared instance in ImglyEventDispatcher.eventCallMap. Each of the three call
 * methods then walks the given EventCallList from index 0, hands every key and the unchanged force
 * flag to the list's own callback for that mode, and releases the list afterwards. The nested
 * interfaces define those callbacks.
 */
package ly.img.android.events;

import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;

import eventdispatch.EventCall;
import eventdispatch.EventCallList;

public class $EventCall_AbstractSaveSettings_JPEG_QUALITY implements EventCall {
    // Registers this call under its event name.
    static {
        // Runs once, when the class is first initialized, so the dispatcher finds this event only
        // after something has loaded the class.
        ImglyEventDispatcher.eventCallMap.put("AbstractSaveSettings.JPEG_QUALITY", new $EventCall_AbstractSaveSettings_JPEG_QUALITY());
    }

    @Override
    public void callOnMainThread(EventCallList calls, boolean force) {
        // An empty list skips both the loop and release, since the finally belongs to the inner
        // try.
        if (calls.hasCalls()) {
            boolean loop = true;
            int i = 0;

            try {
                while (loop) {
                    Object requestKey = calls.get(i);
                    // The first null from get ends the walk, so keys after a null slot are never
                    // applied. The list itself is cast to MainThread, and that cast throws
                    // ClassCastException if the list does not implement the interface.
                    if (requestKey != null) {
                        ((MainThread)calls).applyOnMainThread(requestKey, force);
                        ++i;
                    } else {
                        loop = false;
                    }
                }
            } finally {
                // Runs whether the loop stops on a null or a callback throws, so the list is
                // released once on either path before any exception propagates.
                calls.release();
            }
        }

    }

    @Override
    public void callOnWorkerThread(EventCallList calls, boolean force) {
        if (calls.hasCalls()) {
            boolean loop = true;
            int i = 0;

            try {
                // This is the same walk as the main-thread path, but each key goes to
                // applyOnWorkerThread.
                while (loop) {
                    Object requestKey = calls.get(i);
                    if (requestKey != null) {
                        ((WorkerThread)calls).applyOnWorkerThread(requestKey, force);
                        ++i;
                    } else {
                        loop = false;
                    }
                }
            } finally {
                calls.release();
            }
        }

    }

    @Override
    public void callSynchronously(EventCallList calls, boolean force) {
        if (calls.hasCalls()) {
            boolean loop = true;
            int i = 0;

            try {
                // Example: with keys a, b, then null, applySynchronously runs for a and b, the
                // loop stops at i = 2, and release follows.
                while (loop) {
                    Object requestKey = calls.get(i);
                    if (requestKey != null) {
                        ((Synchrony)calls).applySynchronously(requestKey, force);
                        ++i;
                    } else {
                        loop = false;
                    }
                }
            } finally {
                calls.release();
            }
        }

    }

    /**
     * The target is each non-null key the list returned, and force arrives exactly as the call
     * method received it.
     */
    public interface MainThread<T> {
        void applyOnMainThread(T target, boolean force);
    }

    public interface WorkerThread<T> {
        void applyOnWorkerThread(T target, boolean force);
    }

    public interface Synchrony<T> {
        void applySynchronously(T target, boolean force);
    }
}

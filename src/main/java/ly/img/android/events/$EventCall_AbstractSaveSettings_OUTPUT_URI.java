/*
 * Dispatches the "AbstractSaveSettings.OUTPUT_URI" event. A single instance is put into
 * ImglyEventDispatcher.eventCallMap when the class initializes. callOnMainThread,
 * callOnWorkerThread and callSynchronously each read keys from the EventCallList by rising index
 * until get returns null. They pass each key with the force flag to the matching nested-interface
 * method that the list implements, and finally release the list.
 */
package ly.img.android.events;

import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;

import eventdispatch.EventCall;
import eventdispatch.EventCallList;

public class $EventCall_AbstractSaveSettings_OUTPUT_URI implements EventCall {
    // Registers this call under its event name.
    static {
        // The key string must equal the name the dispatcher looks up, or this call is never
        // reached.
        ImglyEventDispatcher.eventCallMap.put("AbstractSaveSettings.OUTPUT_URI", new $EventCall_AbstractSaveSettings_OUTPUT_URI());
    }

    @Override
    public void callOnMainThread(EventCallList calls, boolean force) {
        // When hasCalls is false nothing runs, not even release.
        if (calls.hasCalls()) {
            boolean loop = true;
            int i = 0;

            try {
                while (loop) {
                    Object requestKey = calls.get(i);
                    // The loop advances only past non-null keys and ends at the first null.
                    // Example: get(0) is a key and get(1) is null, so one callback is made.
                    if (requestKey != null) {
                        ((MainThread)calls).applyOnMainThread(requestKey, force);
                        ++i;
                    } else {
                        loop = false;
                    }
                }
            } finally {
                // The list is released after the loop finishes or throws, and only when hasCalls
                // was true.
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
                while (loop) {
                    Object requestKey = calls.get(i);
                    // The worker path casts the list to WorkerThread, so a list lacking that
                    // interface fails here, inside the try.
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
                while (loop) {
                    Object requestKey = calls.get(i);
                    // The synchronous path uses the same stop-on-null rule and the same release in
                    // finally.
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
     * Each interface has one method taking the key as target plus force, unchanged from the
     * caller.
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

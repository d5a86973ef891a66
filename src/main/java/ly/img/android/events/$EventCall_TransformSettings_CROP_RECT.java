/*
 * Keeps the TransformSettings.CROP_RECT handler in ImglyEventDispatcher.eventCallMap. It offers
 * main-thread, worker-thread and synchronous delivery through three nested interfaces, and in each
 * case the EventCallList itself is cast to the interface. Each method forwards entries in index
 * order until get returns null, together with the force flag. It then releases the list in a
 * finally block.
 */
package ly.img.android.events;

import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;

import eventdispatch.EventCall;
import eventdispatch.EventCallList;

/**
 * Runs the subscribers of the "TransformSettings.CROP_RECT" event; registers itself when the class is loaded.
 */
public class $EventCall_TransformSettings_CROP_RECT implements EventCall {
    static {
        // Registered by the static initialiser, so the key becomes available when the class is
        // first initialised.
        ImglyEventDispatcher.eventCallMap.put("TransformSettings.CROP_RECT", new $EventCall_TransformSettings_CROP_RECT());
    }

    @Override
    public void callOnMainThread(EventCallList calls, boolean force) {
        if (calls.hasCalls()) {
            boolean loop = true;
            int i = 0;

            try {
                while (loop) {
                    Object requestKey = calls.get(i);
                    if (requestKey != null) {
                        ((MainThread)calls).applyOnMainThread(requestKey, force);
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
    public void callOnWorkerThread(EventCallList calls, boolean force) {
        if (calls.hasCalls()) {
            boolean loop = true;
            int i = 0;

            try {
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
                while (loop) {
                    // Example: entries at indices 0 and 1 with null at 2 produce onCropRect for
                    // each of the two, then the loop exits.
                    Object requestKey = calls.get(i);
                    if (requestKey != null) {
                        ((Synchrony)calls).onCropRect(requestKey, force);
                        ++i;
                    } else {
                        loop = false;
                    }
                }
            } finally {
                // Also runs when onCropRect throws; the exception still propagates after release,
                // and later entries are skipped.
                calls.release();
            }
        }

    }
    public interface MainThread<T> {
        void applyOnMainThread(T target, boolean force);
    }

    public interface WorkerThread<T> {
        void applyOnWorkerThread(T target, boolean force);
    }

    /**
     * Implemented by the list passed to callSynchronously; the raw cast means T is not checked
     * against the entry type.
     */
    public interface Synchrony<T> {
        void onCropRect(T target, boolean force);
    }
}

/*
 * Delivers one event to subscribers in main-thread, worker-thread or synchronous mode, each by
 * walking an EventCallList of keys from index zero to the first null. Here the main-thread mode is
 * the one with an event-specific method, onMuteStateChanged, while the worker and synchronous
 * modes call applyOnWorkerThread and applySynchronously. Each key is passed with the caller's
 * force flag unchanged, and the list is released after any walk that started.
 */
package ly.img.android.events;

import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;

import eventdispatch.EventCall;
import eventdispatch.EventCallList;

/**
 * Runs the subscribers of the "TrimSettings.MUTE_STATE" event; registers itself when the class is loaded.
 */
public class $EventCall_TrimSettings_MUTE_STATE implements EventCall {
    static {
        // The static block runs at class initialization and puts a new instance into
        // ImglyEventDispatcher.eventCallMap under "TrimSettings.MUTE_STATE".
        ImglyEventDispatcher.eventCallMap.put("TrimSettings.MUTE_STATE", new $EventCall_TrimSettings_MUTE_STATE());
    }

    @Override
    public void callOnMainThread(EventCallList calls, boolean force) {
        // hasCalls guards both the walk and the release; when it is false the method returns
        // without touching the list.
        if (calls.hasCalls()) {
            boolean loop = true;
            int i = 0;

            try {
                while (loop) {
                    Object requestKey = calls.get(i);
                    if (requestKey != null) {
                        ((MainThread)calls).onMuteStateChanged(requestKey, force);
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
    public interface MainThread<T> {
        void onMuteStateChanged(T target, boolean force);
    }

    public interface WorkerThread<T> {
        void applyOnWorkerThread(T target, boolean force);
    }

    public interface Synchrony<T> {
        void applySynchronously(T target, boolean force);
    }
}

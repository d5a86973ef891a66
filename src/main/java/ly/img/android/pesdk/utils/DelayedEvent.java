package ly.img.android.pesdk.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Helper class to get an event called a given time after the last delay call.
 *
 * @param <T> Enum of events
 */
public class DelayedEvent<T extends Enum<?>> {
    private final ListenerList listeners;
    private volatile TimerThread timerThread;
    private volatile long deadline;
    private final Handler handler;
    private final T event;

    /**
     * Constructor
     *
     * @param toEvent The Event that should be called.
     */
    public DelayedEvent(T toEvent) {
        event = toEvent;
        listeners = new ListenerList();
        handler = new Handler(Looper.getMainLooper());
    }

    private void dispatch() {
        // Cleared first so startThread can create a new timer if the deadline moved while this
        // post was queued.
        timerThread = null;
        long deadline = remainingTime();
        if (deadline < 1) {
            listeners.dispatchEvent(event);
        } else {
            startThread();
        }
    }

    private synchronized void postDispatch() {
        handler.post(() -> dispatch());
    }

    private synchronized void startThread() {
        if (timerThread == null) {
            timerThread = new TimerThread();
            timerThread.start();
        }
    }

    private long remainingTime() {
        return deadline - System.currentTimeMillis();
    }

    /**
     * Add a listener which listens for the event configured in the constructor.
     *
     * @param callback The callback that called.
     * @return
     */
    public DelayedEvent<T> addListener(Listener<T> callback) {
        // moveToEnd keeps a listener added twice as a single entry, placed last.
        listeners.moveToEnd(callback);
        return this;
    }

    /**
     * Start the timer with the delay in milli seconds or reset/update the current delay.
     *
     * @param ms Time in Milli seconds to wait till the event will be called
     * @return
     */
    public DelayedEvent<T> delay(int ms) {
        deadline = System.currentTimeMillis() + ms;
        startThread();
        return this;
    }

    public interface Listener<T extends Enum<?>> {
        void onEvent(T event);
    }

    private class ListenerList extends LockedList<Listener<T>> {
        void dispatchEvent(T event) {
            for (Listener<T> callback : ListenerList.this) {
                callback.onEvent(event);
            }
        }
    }

    private class TimerThread extends Thread {
        @Override
        public void run() {
            super.run();
            long delay = remainingTime();
            // Rereads the deadline after each sleep, so later delay calls extend the wait without
            // a new thread.
            while (delay >= 1) {
                try {
                    sleep(delay);
                } catch (InterruptedException ignore) {
                }
                delay = remainingTime();
            }

            postDispatch();
        }
    }
}

/*
 * Collects scheduled items and hands them to a listener on the main thread once the latest
 * deadline has passed. Each schedule call moves the one shared deadline to now plus its delay, so
 * all pending items wait for the newest deadline. A CallbackThread sleeps until that deadline,
 * then posts dispatch to the main looper. setListener must be called before the first delivery.
 */
package ly.img.android.pesdk.utils;

import android.os.Handler;
import android.os.Looper;

public class DelayedCallback<T> {
    private final WeakCallSet<T> pending = new WeakCallSet<T>() {
    };
    private final Handler handler;
    private CallbackListener<T> listener;
    private volatile CallbackThread thread;
    private volatile long deadline;

    public DelayedCallback() {
        handler = new Handler(Looper.getMainLooper());
    }

    private void dispatch() {
        thread = null;
        // A schedule call that arrives after the thread woke leaves a positive value here, so
        // waiting restarts instead of delivering early.
        long deadline = remainingTime();
        if (deadline < 1) {
            for (T call : pending) {
                // Dispatched once: removed before the listener gets it.
                pending.remove(call);
                listener.onDispatch(call);
            }
        } else {
            startThread();
        }
    }

    private synchronized void postDispatch() {
        handler.post(() -> dispatch());
    }

    private void startThread() {
        if (thread == null) {
            thread = new CallbackThread();
            thread.start();
        }
    }

    private long remainingTime() {
        return deadline - System.currentTimeMillis();
    }

    public DelayedCallback<T> setListener(CallbackListener<T> listener) {
        this.listener = listener;
        return this;
    }

    public DelayedCallback<T> schedule(int ms, T data) {
        deadline = System.currentTimeMillis() + ms;
        pending.add(data);
        startThread();
        return this;
    }

    public interface CallbackListener<T> {
        void onDispatch(T data);
    }

    private class CallbackThread extends Thread {
        @Override
        public void run() {
            super.run();
            long delay = remainingTime();
            // Rechecks after each sleep because schedule may have moved the deadline meanwhile.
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

package ly.img.android.pesdk.utils;

/**
 * Helper class to pause and resume threads.
 */
public class PauseLock {
    public final Object lock = new Object();
    public volatile boolean paused;
    public volatile boolean enabled = true;

    /**
     * Resume the lock and wake up all threads waiting on it
     */
    public void resume() {
        synchronized (lock) {
            paused = false;
            // notifyAll, not notify, so every thread waiting on lock wakes and rechecks paused.
            lock.notifyAll();
        }
    }

    /**
     * Pause the lock if it is enabled
     */
    public void pause() {
        // While disabled this does nothing, so paused stays false.
        if (enabled) {
            synchronized (lock) {
                paused = true;
            }
        }
    }
}

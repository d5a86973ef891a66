package ly.img.android.pesdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * Runs work on the main thread or on the one worker thread, and holds the render locks.
 */
public final class ThreadUtils {

    private static final Semaphore renderLock = new Semaphore(1, true);
    private static int glRenderUsers;
    private static Worker worker;

    private ThreadUtils() {
    }

    /**
     * Runs the runnable at once when called on the main thread, else posts it to the main thread.
     *
     * @param runnable the work to run on the main thread.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Posts the task to the main thread's queue, also when called on the main thread.
     *
     * @param task the task to run later on the main thread.
     */
    public static void i(Task task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * @return true if the calling thread is the main thread.
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * @return the worker thread that runs the {@link WorkerThreadRunnable}s one after the other.
     */
    public static synchronized Worker getWorker() {
        if (worker == null) {
            worker = new Worker();
        }
        return worker;
    }

    /**
     * Waits until no other render holds the render lock and takes it. Any thread may release it.
     */
    public static void acquireRenderLock() {
        renderLock.acquireUninterruptibly();
    }

    /**
     * Hands the render lock back.
     */
    public static void releaseRenderLock() {
        renderLock.release();
    }

    /**
     * Marks one more user of the GL render (one per editor activity).
     */
    public static synchronized void acquireGlRender() {
        glRenderUsers++;
    }

    /**
     * Marks one user of the GL render less; a release without an acquire is ignored.
     */
    public static synchronized void saveReleaseGlRender() {
        if (glRenderUsers > 0) {
            glRenderUsers--;
        }
    }

    /**
     * Work for the main thread.
     */
    public abstract static class Task implements Runnable {

        /**
         * Runs this task on the main thread, see {@link ThreadUtils#runOnMainThread(Runnable)}.
         */
        public void runOnMainThread() {
            ThreadUtils.runOnMainThread(this);
        }
    }

    /**
     * Named work for the worker thread.
     */
    public abstract static class WorkerThreadRunnable implements Runnable {

        private final String name;

        public WorkerThreadRunnable(String name) {
            this.name = name;
        }

        /**
         * Queues this task on the worker thread.
         */
        public void call() {
            getWorker().addTask(this);
        }
    }

    /**
     * The worker thread: a single thread that runs the queued tasks in order.
     */
    public static final class Worker {

        private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "ThreadUtils.Worker");
            thread.setDaemon(true);
            return thread;
        });

        private Worker() {
        }

        /**
         * @param task the task to run on the worker thread after the ones queued before it.
         */
        public void addTask(WorkerThreadRunnable task) {
            executor.execute(() -> {
                // The thread carries the task's name while it runs.
                Thread.currentThread().setName(task.name);
                task.run();
            });
        }
    }
}

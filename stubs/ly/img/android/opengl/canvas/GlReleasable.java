package ly.img.android.opengl.canvas;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ly.img.android.opengl.egl.GlThread;

/**
 * Stand-in for the OpenGL renderer: a GL resource. Without a GL context nothing is ever lost, so
 * onRelease and onRebound are not called here; runOnGlThread runs a task on the one GlThread.
 */
public abstract class GlReleasable {
    private static final ExecutorService GL_THREAD = Executors.newSingleThreadExecutor(GlThread::new);

    public void onRelease() {
    }

    public void onRebound() {
    }

    /** Runs the task on the GlThread: at once when called there, else after the tasks before it. */
    public static void runOnGlThread(Runnable task) {
        if (Thread.currentThread() instanceof GlThread) {
            task.run();
        } else {
            GL_THREAD.execute(task);
        }
    }
}

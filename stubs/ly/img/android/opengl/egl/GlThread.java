package ly.img.android.opengl.egl;

/**
 * Stand-in for the OpenGL renderer: the thread that GL work runs on. It has no EGL context to
 * lose, so it always keeps it.
 */
public class GlThread extends Thread {
    public GlThread(Runnable runnable) {
        super(runnable, "GlThread");
        setDaemon(true);
    }

    public boolean isPreserveEgl() {
        return true;
    }
}

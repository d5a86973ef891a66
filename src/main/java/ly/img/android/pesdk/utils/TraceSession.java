package ly.img.android.pesdk.utils;

import android.os.Trace;

/**
 * One named section in the system trace, from {@link #start(String)} to {@link #stop()}.
 */
public class TraceSession {

    private boolean running;

    public void start(String name) {
        Trace.beginSection(name);
        running = true;
    }

    public void stop() {
        if (running) {
            Trace.endSection();
            running = false;
        }
    }
}

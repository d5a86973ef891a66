package logging;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Collects log lines and writes them to the Android log on flush. */
public final class LogSink {
    private static final String TAG = "LogSink";
    private static final List<String> lines = new ArrayList<>();

    private LogSink() {
    }

    public static synchronized void log(String message) {
        lines.add(message);
    }

    public static synchronized void flush() {
        for (String line : lines) {
            Log.i(TAG, line);
        }
        lines.clear();
    }
}

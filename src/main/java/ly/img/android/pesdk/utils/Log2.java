package ly.img.android.pesdk.utils;

import android.util.Log;

/**
 * Logging helpers.
 */
public final class Log2 {

    private Log2() {
    }

    /**
     * Writes a debug message to the log.
     */
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * @return the stack trace of the calling thread, as the log prints it.
     */
    public static String getStackTraceString() {
        return Log.getStackTraceString(new Throwable());
    }
}

package storage;

import logging.LogSink;

public final class LogUtils {
    // Messages longer than 124 characters are cut to 124 and end in "..."
    public static void logTruncated(String msg) {
        LogSink.log(msg.length() > 124 ? msg.substring(0, 124) + "..." : msg);
    }

    public static void flush() {
        LogSink.flush();
    }
}

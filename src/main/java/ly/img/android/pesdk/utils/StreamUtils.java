package ly.img.android.pesdk.utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    /**
     * Reads the stream to its end.
     *
     * @return the number of bytes read, or the count up to a read error.
     */
    public static int count(InputStream is) {
        byte[] buffer = new byte[8192];
        int count = 0;
        try {
            int read;
            while ((read = is.read(buffer)) != -1) {
                count += read;
            }
        } catch (IOException ignore) {
        }
        return count;
    }
}

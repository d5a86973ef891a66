package ly.img.android.pesdk.utils;

import java.util.concurrent.TimeUnit;

/**
 * Time helpers.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * @return the duration {@code value} in unit {@code from} expressed in unit {@code to}.
     */
    public static long convert(long value, TimeUnit from, TimeUnit to) {
        return to.convert(value, from);
    }
}

package ly.img.android.pesdk.utils;

/**
 * Range helpers.
 */
public final class RangeUtils {

    private RangeUtils() {
    }

    /**
     * Wraps a value into the range [start, end), as a looping time does: with start 1000 and end 1500,
     * 1700 gives 1200 and 900 gives 1400.
     *
     * @return the value moved into the range by whole range lengths.
     */
    public static long fitInRange(long value, long start, long end) {
        long length = end - start;
        long offset = (value - start) % length;
        return start + (offset < 0 ? offset + length : offset);
    }
}

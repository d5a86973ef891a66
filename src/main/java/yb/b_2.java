package yb;

/**
 * Number rounding helper.
 */
public final class b_2 {

    private b_2() {
    }

    /** @return value rounded to the nearest whole number. */
    public static long f(float value) {
        return Math.round((double) value);
    }
}

package cf;

/**
 * Number helper.
 */
public final class j_2 {

    private j_2() {
    }

    /**
     * @return value, raised to minimum when it is below it.
     */
    public static long h(long value, long minimum) {
        return Math.max(value, minimum);
    }

    /** @return the smaller of a and b. */
    public static int c(int a, int b) {
        return Math.min(a, b);
    }

    /** @return value, raised to minimum when it is below it. */
    public static double e(double value, double minimum) {
        return Math.max(value, minimum);
    }

    /** @return value, raised to minimum when it is below it. */
    public static float f(float value, float minimum) {
        return Math.max(value, minimum);
    }
}

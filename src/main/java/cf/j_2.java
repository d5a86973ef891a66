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
}

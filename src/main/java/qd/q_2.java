package qd;

/**
 * Text tool switches set from a configuration.
 */
public final class q_2 {

    /** Whether the text tool allows emojis. */
    public static boolean n0;

    private q_2() {
    }
}

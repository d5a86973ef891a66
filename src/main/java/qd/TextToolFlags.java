package qd;

/**
 * Text tool switches set from a configuration.
 */
public final class TextToolFlags {

    /** Whether the text tool allows emojis. */
    public static boolean allowEmojis;

    private TextToolFlags() {
    }
}

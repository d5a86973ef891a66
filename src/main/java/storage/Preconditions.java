package storage;

/** Static helper for ensuring that a state meets its prerequisites */
public final class Preconditions {
    public static void checkState(boolean state, Object errorMessage) {
        if (!state) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }
}

package ly.img.android.pesdk.backend.model.constant;

/**
 * How the history saves and restores a setting.
 */
public enum RevertStrategy {
    /**
     * Not saved: undo and redo keep the current value.
     */
    NONE,
    PRIMITIVE,
    REVERTIBLE_INTERFACE,
    SETTINGS_LIST_REVERT,
    CLONE_REVERT
}

package ly.img.android.pesdk.backend.model.constant;

/**
 * When the editor exports its result.
 */
public enum OutputMode {
    /**
     * On every save, also when nothing was changed.
     */
    EXPORT_ALWAYS
}

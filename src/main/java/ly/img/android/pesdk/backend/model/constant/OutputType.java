package ly.img.android.pesdk.backend.model.constant;

/**
 * Where an export is written.
 */
public enum OutputType {
    /**
     * A new file in the temporary folder.
     */
    TEMP,
    /**
     * The Uri the caller gave.
     */
    USER_URI,
    /**
     * A new entry of the device's gallery.
     */
    GALLERY_URI
}

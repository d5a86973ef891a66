package ly.img.android.pesdk.backend.decoder;

/**
 * The file format of an image source, from the mime type its decoder reports.
 */
public enum ImageFileFormat {
    JPEG,
    PNG,
    GIF,
    WEBP,
    UNSUPPORTED;

    static ImageFileFormat fromMimeType(String mimeType) {
        if (mimeType == null) return UNSUPPORTED;
        switch (mimeType) {
            case "image/jpeg":
                return JPEG;
            case "image/png":
                return PNG;
            case "image/gif":
                return GIF;
            case "image/webp":
                return WEBP;
            default:
                return UNSUPPORTED;
        }
    }
}

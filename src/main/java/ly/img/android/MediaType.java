package ly.img.android;

import android.net.Uri;
import android.webkit.MimeTypeMap;

/**
 * The kind of media a source or an export format holds.
 */
public enum MediaType {
    UNKNOWN,
    IMAGE,
    VIDEO;

    /**
     * @param uri a media uri
     * @return IMAGE or VIDEO from the uri's MIME type (asked from the content resolver, else taken from the file
     * extension), UNKNOWN when there is none.
     */
    public static MediaType getMediaType(Uri uri) {
        if (uri == null) {
            return UNKNOWN;
        }
        String mimeType = AppContext.getAppContext().getContentResolver().getType(uri);
        if (mimeType == null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }
        if (mimeType == null) {
            return UNKNOWN;
        } else if (mimeType.startsWith("image/")) {
            return IMAGE;
        } else if (mimeType.startsWith("video/")) {
            return VIDEO;
        } else {
            return UNKNOWN;
        }
    }
}

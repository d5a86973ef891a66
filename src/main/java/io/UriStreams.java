package io;

import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.OutputStream;

import ly.img.android.AppContext;

/**
 * Streams to file and content uris.
 */
public final class UriStreams {

    private UriStreams() {
    }

    /**
     * @return a stream that writes the uri's data from the start, null if the uri can not be opened.
     */
    public static OutputStream openOutputStream(Uri uri) {
        try {
            return AppContext.getAppContext().getContentResolver().openOutputStream(uri, "w");
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}

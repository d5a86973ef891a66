package ly.img.android.pesdk.backend.decoder;

import android.net.Uri;

/**
 * An audio track from a Uri.
 */
public class AudioSource {

    private final Uri uri;

    protected AudioSource(Uri uri) {
        this.uri = uri;
    }

    public static AudioSource create(Uri uri) {
        return new AudioSource(uri);
    }
}

package app.asset;

import android.net.Uri;

/**
 * A font asset: a font file, by id and the Uri it is read from.
 */
public class e_2 extends Asset {

    private final Uri uri;

    public e_2(String id, Uri uri) {
        super(id);
        this.uri = uri;
    }

    @Override
    public Class<? extends Asset> getConfigType() {
        return e_2.class;
    }
}

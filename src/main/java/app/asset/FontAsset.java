package app.asset;

import android.content.ContentResolver;
import android.graphics.Typeface;
import android.net.Uri;

import androidx.core.content.res.ResourcesCompat;

import ly.img.android.AppContext;

/**
 * A font asset: a font file, by id and the Uri it is read from.
 */
public class FontAsset extends Asset {

    private final Uri uri;

    public FontAsset(String id, Uri uri) {
        super(id);
        this.uri = uri;
    }

    @Override
    public Class<? extends Asset> getConfigType() {
        return FontAsset.class;
    }

    /**
     * Loads the font: the font resource of an android.resource Uri, else the font file at the Uri's path.
     */
    public Typeface getTypeface() {
        if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(uri.getScheme())) {
            return ResourcesCompat.getFont(AppContext.getAppContext(), Integer.parseInt(uri.getLastPathSegment()));
        }
        return Typeface.createFromFile(uri.getPath());
    }
}

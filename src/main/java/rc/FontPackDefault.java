package rc;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import app.asset.FontAsset;
import items.FontItem;
import ly.img.android.pesdk.R;

/**
 * The bundled font pack of the text tool: the app's font resources, each a font item and a font asset of one id.
 */
public final class FontPackDefault {

    private static final String[] IDS = {"imgly_font_open_sans", "imgly_font_nunito_bold"};
    private static final String[] NAMES = {"Open Sans", "Nunito Bold"};
    private static final int[] FONTS = {R.font.open_sans, R.font.nunito_bold};

    private FontPackDefault() {
    }

    public static List<FontItem> getFontPack() {
        List<FontItem> items = new ArrayList<>();
        for (int i = 0; i < IDS.length; i++) {
            items.add(new FontItem(IDS[i], NAMES[i]));
        }
        return items;
    }

    /**
     * The font assets of the pack, read from the font resources.
     */
    public static FontAsset[] assets() {
        FontAsset[] assets = new FontAsset[IDS.length];
        for (int i = 0; i < IDS.length; i++) {
            assets[i] = new FontAsset(IDS[i], Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                    + R.class.getPackage().getName() + "/" + FONTS[i]));
        }
        return assets;
    }
}

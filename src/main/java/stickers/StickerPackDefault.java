/*
 * Builds the bundled emoticon pack by running EmoticonStickerLoader against a private AssetConfig,
 * then wraps every registered sticker asset as an item. The category method rebuilds that list on
 * each call.
 */
package stickers;

import java.util.ArrayList;
import java.util.List;

import app.asset.StickerAsset;
import items.ImageStickerItem;
import items.StickerCategory;
import ly.img.android.pesdk.R;
import ly.img.android.pesdk.backend.model.state.AssetConfig;

/**
 * The bundled sticker pack: the emoticons that {@link EmoticonStickerLoader} registers, as one
 * sticker category.
 */
public final class StickerPackDefault {

    private StickerPackDefault() {
    }

    /** One item per emoticon, in the order the loader registers them. */
    public static List<ImageStickerItem> getStickerPack() {
        AssetConfig assets = new AssetConfig();
        // The loader does its work while it is being constructed. The container hands it the same
        // AssetConfig for any class it asks for, so this code relies on the loader requesting only
        // AssetConfig.
        new EmoticonStickerLoader(new services.ServiceContainer() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T getStateModel(Class<T> stateClass) {
                return (T) assets;
            }
        });
        List<ImageStickerItem> items = new ArrayList<>();
        for (StickerAsset asset : assets.getAssetMapOfClass(StickerAsset.class)) {
            items.add(ImageStickerItem.create(asset));
        }
        return items;
    }

    public static StickerCategory getStickerCategory() {
        List<ImageStickerItem> stickers = getStickerPack();
        // The first emoticon's image is the category icon, so the loader must register at least
        // one sticker.
        return new StickerCategory("imgly_sticker_category_emoticons", R.string.imgly_sticker_category_emoticons,
            stickers.get(0).getImageSource(), stickers);
    }
}

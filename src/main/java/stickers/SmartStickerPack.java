/*
 * Turns the smart sticker assets registered in the given AssetConfig into sticker categories. The
 * part of each identifier after the prefix splits at its last underscore into a group name and a
 * trailing part. Each group collects its stickers in the order they are met, and each group
 * becomes one category whose icon is its first sticker.
 */
package stickers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.asset.StickerAsset;
import items.ImageStickerItem;
import items.StickerCategory;
import ly.img.android.pesdk.backend.model.state.AssetConfig;

/**
 * The smart stickers registered in the asset config ("imgly_smart_sticker_[group]_[n]") as one
 * sticker category per group, in the order they were registered.
 */
public final class SmartStickerPack {
    private static final String PREFIX = "imgly_smart_sticker_";

    private SmartStickerPack() {
    }

    public static List<StickerCategory> getStickerCategories(AssetConfig assetConfig) {
        // A LinkedHashMap keeps the groups in the order their first sticker appears, and that
        // order is the order of the returned categories.
        Map<String, List<ImageStickerItem>> groups = new LinkedHashMap<>();
        for (StickerAsset asset : assetConfig.getAssetMapOfClass(StickerAsset.class)) {
            String id = asset.getIdentifier();
            if (id.startsWith(PREFIX) && id.lastIndexOf('_') > PREFIX.length()) {
                String group = id.substring(PREFIX.length(), id.lastIndexOf('_'));
                groups.computeIfAbsent(group, key -> new ArrayList<>()).add(ImageStickerItem.create(asset));
            }
        }
        List<StickerCategory> categories = new ArrayList<>();
        for (Map.Entry<String, List<ImageStickerItem>> group : groups.entrySet()) {
            // Only the first letter is raised, so a group time_of_day is shown as Time_of_day.
            String name = Character.toUpperCase(group.getKey().charAt(0)) + group.getKey().substring(1);
            // A group exists only after a sticker has been added to it, so get(0) always finds an
            // icon.
            categories.add(new StickerCategory("imgly_sticker_category_smart_" + group.getKey(), name,
                group.getValue().get(0).getImageSource(), group.getValue()));
        }
        return categories;
    }
}

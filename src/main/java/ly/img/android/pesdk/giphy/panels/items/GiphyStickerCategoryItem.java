package ly.img.android.pesdk.giphy.panels.items;

import items.AudioTrackListItem;

/**
 * Optional module, not part of this build (smallest compiling form): the remote sticker category
 * is not shipped, so constructing it fails as a missing module does and callers skip it.
 */
public class GiphyStickerCategoryItem extends AudioTrackListItem {

    public GiphyStickerCategoryItem() {
        super("imgly_sticker_category_giphy", (String) null, null);
        throw new NoClassDefFoundError(GiphyStickerCategoryItem.class.getName());
    }
}

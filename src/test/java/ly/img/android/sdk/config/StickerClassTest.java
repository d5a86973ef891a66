/*
 * Checks what the sticker config puts into the settings list: a configured category becomes the
 * only sticker list in the tool and its items are also registered as assets, while a config with
 * no categories falls back to the bundled emoticons pack.
 */
package ly.img.android.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.asset.StickerAsset;
import items.AudioTrackListItem;
import items.StickerCategory;
import ly.img.android.EditorMode;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.ui.model.state.UiConfigSticker;

@RunWith(RobolectricTestRunner.class)
public class StickerClassTest {

    @Test
    public void theStickerToolShowsTheCustomCategory() {
        SettingsList settings = new SettingsList(EditorMode.PESDK) {
        };

        // One category "mine" holding one sticker "star" whose URI is already a file URI.
        ConfigLoader.read("{\"categories\": [{\"identifier\": \"mine\", \"name\": \"Mine\","
                + " \"items\": [{\"identifier\": \"star\", \"stickerURI\": \"file:///data/star.png\"}]}]}", StickerClass.class)
                .applyOn(settings);

        List<AudioTrackListItem> lists = settings.getSettingsModel(UiConfigSticker.class).getStickerLists();
        // The custom category replaces the bundled pack rather than being added to it, so there is
        // exactly one list.
        assertEquals(1, lists.size());
        assertEquals("Mine", lists.get(0).getLabel());
        // The list item must be cast to StickerCategory to reach its stickers.
        assertEquals("star", ((StickerCategory) lists.get(0)).getStickers().get(0).getId());
        // Applying the config also registers each sticker as a StickerAsset in the asset config
        // under its identifier.
        assertNotNull(settings.getAssetConfig().findAssetOfClass(StickerAsset.class, "star"));
    }

    @Test
    public void withoutCategoriesTheStickerToolShowsTheBundledPack() {
        SettingsList settings = new SettingsList(EditorMode.PESDK) {
        };

        // A StickerClass with no fields set still adds one list, the emoticons category.
        new StickerClass().applyOn(settings);

        List<AudioTrackListItem> lists = settings.getSettingsModel(UiConfigSticker.class).getStickerLists();
        assertEquals(1, lists.size());
        assertEquals("imgly_sticker_category_emoticons", lists.get(0).getId());
    }
}

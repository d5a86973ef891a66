package ly.img.android.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.asset.StickerAsset;
import items.AudioTrackListItem;
import items.BaseItem;
import items.StickerCategory;
import ly.img.android.EditorMode;
import ly.img.android.pesdk.backend.model.state.BrushSettings;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.ui.model.state.UiConfigAspect;
import ly.img.android.pesdk.ui.model.state.UiConfigBrush;
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu;
import ly.img.android.pesdk.ui.model.state.UiConfigSticker;

/**
 * Pending until Configuration builds (UiConfigMainMenu, TextLayerRenderer, Text, Textdesign, UiConfigBrush,
 * BrushSettings, UiConfigSticker are still staged).
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest {

    private final SettingsList settings = new SettingsList(EditorMode.PESDK) {
    };

    private void apply(String json) {
        ConfigLoader.read(json, Configuration.class).applyOn(settings);
    }

    private static List<String> ids(List<? extends BaseItem> items) {
        List<String> ids = new ArrayList<>();
        for (BaseItem item : items) ids.add(item.getId());
        return ids;
    }

    @Test
    public void theMainMenuListsExactlyTheConfiguredTools() {
        apply("{\"tools\": [\"filter\", \"sticker\"]}");

        assertEquals(List.of("imgly_tool_filter", "imgly_tool_sticker_selection"),
                ids(settings.getSettingsModel(UiConfigMainMenu.class).getToolList()));
    }

    @Test
    public void theBrushStartsWithTheConfiguredSizeAndColour() {
        apply("{\"brush\": {\"defaultSize\": 0.1, \"defaultColor\": [1, 0, 0]}}");

        assertEquals(0.1f, settings.getSettingsModel(BrushSettings.class).getBrushSize(), 0f);
        assertEquals(0xFFFF0000, settings.getSettingsModel(UiConfigBrush.class).getBrushColor());
    }

    @Test
    public void forceCropShowsTheCropToolAlwaysWithoutFreeCrop() {
        apply("{\"forceCrop\": true, \"transform\": {}}");

        UiConfigAspect aspect = settings.getSettingsModel(UiConfigAspect.class);
        assertEquals(UiConfigAspect.ToolVisibility.SHOW_TOOL_ALWAYS, aspect.getToolVisibility());
        assertFalse(ids(aspect.getAspects()).contains("imgly_crop_free"));
    }

    @Test
    public void theStickerToolShowsTheCustomCategory() {
        apply("{\"sticker\": {\"categories\": [{\"identifier\": \"mine\", \"name\": \"Mine\","
                + " \"items\": [{\"identifier\": \"star\", \"stickerURI\": \"file:///data/star.png\"}]}]}}");

        List<AudioTrackListItem> lists = settings.getSettingsModel(UiConfigSticker.class).getStickerLists();
        assertEquals(List.of("mine"), ids(lists));
        assertEquals("star", ((StickerCategory) lists.get(0)).getStickers().get(0).getId());
        assertNotNull(settings.getAssetConfig().findAssetOfClass(StickerAsset.class, "star"));
    }
}

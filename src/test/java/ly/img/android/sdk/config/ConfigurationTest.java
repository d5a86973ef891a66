/*
 * Applies a Configuration read from JSON to one settings list per test and checks the UI config
 * models it fills: the main menu tool list and the crop aspect settings.
 */
package ly.img.android.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import items.BaseItem;
import ly.img.android.EditorMode;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.ui.model.state.UiConfigAspect;
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest {

    /**
     * JUnit makes a new test instance for each test method, so each test starts from fresh
     * settings.
     */
    private final SettingsList settings = new SettingsList(EditorMode.PESDK) {
    };

    private void apply(String json) {
        ConfigLoader.read(json, Configuration.class).applyOn(settings);
    }

    /**
     * Reduces list items to their ids so that whole lists can be compared with one assert.
     */
    private static List<String> ids(List<? extends BaseItem> items) {
        List<String> ids = new ArrayList<>();
        for (BaseItem item : items) ids.add(item.getId());
        return ids;
    }

    @Test
    public void theMainMenuListsExactlyTheConfiguredTools() {
        apply("{\"tools\": [\"filter\", \"sticker\"]}");

        // Only the two named tools appear, in the given order; "sticker" maps to the sticker
        // selection tool id, not to a sticker tool of the same name.
        assertEquals(List.of("imgly_tool_filter", "imgly_tool_sticker_selection"),
                ids(settings.getSettingsModel(UiConfigMainMenu.class).getToolList()));
    }

    @Test
    public void forceCropShowsTheCropToolAlwaysWithoutFreeCrop() {
        // forceCrop is given together with an empty transform object; the test expects crop to be
        // shown always and the free aspect to be left out.
        apply("{\"forceCrop\": true, \"transform\": {}}");

        UiConfigAspect aspect = settings.getSettingsModel(UiConfigAspect.class);
        assertEquals(UiConfigAspect.ToolVisibility.SHOW_TOOL_ALWAYS, aspect.getToolVisibility());
        assertFalse(ids(aspect.getAspects()).contains("imgly_crop_free"));
    }
}

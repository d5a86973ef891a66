/*
 * Checks that the adjustment config, read from JSON with the reset button hidden, drops exactly
 * one item from the adjustment list and that no item labelled "Reset" remains.
 */
package ly.img.android.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import items.AdjustmentItem;
import ly.img.android.EditorMode;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.ui.model.state.UiConfigAdjustment;

@RunWith(RobolectricTestRunner.class)
public class AdjustmentTest {

    @Test
    public void hidingTheResetButtonRemovesOnlyTheResetEntry() {
        SettingsList settings = new SettingsList(EditorMode.PESDK) {
        };
        // The count before applying the config is the baseline for the minus-one check below.
        int before = settings.getSettingsModel(UiConfigAdjustment.class).getAdjustments().size();

        // The JSON sets only showResetButton to false, so any change in the list comes from that
        // flag alone.
        ConfigLoader.read("{\"showResetButton\": false}", Adjustment.class).applyOn(settings);

        java.util.List<AdjustmentItem> after = settings.getSettingsModel(UiConfigAdjustment.class).getAdjustments();
        java.util.List<String> labels = new java.util.ArrayList<>();
        for (AdjustmentItem item : after) labels.add(item.getLabel());
        assertEquals(before - 1, labels.size());
        assertFalse(labels.contains("Reset"));
    }
}

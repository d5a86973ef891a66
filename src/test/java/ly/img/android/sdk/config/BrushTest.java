/*
 * Checks that a brush config read from JSON and applied to a settings list sets the starting size
 * and colour that the brush state model then reports.
 */
package ly.img.android.sdk.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ly.img.android.EditorMode;
import ly.img.android.pesdk.backend.model.state.BrushSettings;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

@RunWith(RobolectricTestRunner.class)
public class BrushTest {

    @Test
    public void theBrushStartsWithTheConfiguredSizeAndColour() {
        SettingsList settings = new SettingsList(EditorMode.PESDK) {
        };

        // The colour is given as RGB components from 0 to 1, with no alpha: red 1 becomes FF,
        // green and blue 0 become 00, and the expected result at the assert below is opaque,
        // 0xFFFF0000.
        ConfigLoader.read("{\"defaultSize\": 0.1, \"defaultColor\": [1, 0, 0]}", Brush.class).applyOn(settings);

        BrushSettings brush = new StateHandler(RuntimeEnvironment.getApplication(), settings).getStateModel(BrushSettings.class);
        assertEquals(0.1f, brush.getBrushSize(), 0f);
        assertEquals(0xFFFF0000, brush.getBrushColor());
    }
}

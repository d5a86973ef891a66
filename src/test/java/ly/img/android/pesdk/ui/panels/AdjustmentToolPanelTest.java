/*
 * Drives the adjustment tool panel of a started editor by calling its click and slider callbacks
 * directly instead of touching views, and reads the results from ColorAdjustmentSettings. One test
 * follows a single value through a slider change, the adjust operation's dirty flag and an undo.
 * The other walks the listed items and checks that each moves exactly one value of its own, and
 * that the reset item restores the whole snapshot. EditorHost.settle runs wherever the state must
 * have reached the settings or the slider before an assertion.
 */
package ly.img.android.pesdk.ui.panels;

import static org.junit.Assert.*;

import android.graphics.Color;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import items.AdjustmentItem;
import ly.img.android.pesdk.R;
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings;
import ly.img.android.pesdk.backend.operator.rox.RoxAdjustOperation;
import ly.img.android.pesdk.ui.activity.PhotoEditorActivity;
import ly.img.android.pesdk.ui.model.state.UiConfigAdjustment;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.widgets.SeekSlider;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdjustmentToolPanelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Opens the tool through the menu state rather than the tool list, then settles so that the
     * selected panel is the created AdjustmentToolPanel before the cast.
     */
    private AdjustmentToolPanel openTool(PhotoEditorActivity activity) {
        UiStateMenu menu = activity.getStateHandler().getStateModel(UiStateMenu.class);
        menu.openTool("imgly_tool_adjustment");
        EditorHost.settle(activity);
        return (AdjustmentToolPanel) menu.getSelectedPanel();
    }

    /**
     * Looks up an item of the configured adjustment list by item id; an id that is not listed
     * fails the test with an AssertionError carrying the id.
     */
    private AdjustmentItem item(PhotoEditorActivity activity, int id) {
        for (AdjustmentItem item : activity.getStateHandler().getSettings(UiConfigAdjustment.class).getAdjustments()) {
            if (item.getItemId() == id) return item;
        }
        throw new AssertionError(id);
    }

    private static SeekSlider slider(PhotoEditorActivity activity) {
        return activity.findViewById(R.id.imgly_adjustment_slider);
    }

    @Test
    public void brightnessSliderSetsTheValueAndDirtiesTheAdjustOperationAndUndoRestoresIt() throws Exception {
        PhotoEditorActivity activity = EditorHost.start(folder, 40, 30, Color.RED);
        RoxAdjustOperation operation = new RoxAdjustOperation();
        AtomicBoolean dirty = new AtomicBoolean(false);
        // Any dirty call sets the flag; it is cleared after registering so that only changes made
        // through the panel count.
        operation.setDirtyListener(flagged -> dirty.set(true));
        activity.getStateHandler().register(operation);
        dirty.set(false);
        AdjustmentToolPanel panel = openTool(activity);
        ColorAdjustmentSettings settings = activity.getStateHandler().getSettings(ColorAdjustmentSettings.class);

        // Item 7 is the one whose slider value the assertions read back through getBrightness.
        panel.onItemClick(item(activity, 7));
        panel.onOpacityChanged(slider(activity), 0.4f);
        EditorHost.settle(activity);
        assertEquals(0.4f, settings.getBrightness(), 0f);
        assertTrue(dirty.get());

        // The second move to 0.6 is taken back by option 1 of the configured options, so
        // brightness and the slider both return to 0.4, the value of the step before.
        panel.onOpacityChanged(slider(activity), 0.6f);
        panel.onItemClick(activity.getStateHandler().getSettings(UiConfigAdjustment.class).getOptions().get(1));
        assertEquals(0.4f, settings.getBrightness(), 0f);
        assertEquals(0.4f, slider(activity).getValue(), 0.01f);
    }

    @Test
    public void eachListedItemDrivesItsOwnValueAndResetSetsThemBack() throws Exception {
        PhotoEditorActivity activity = EditorHost.start(folder, 40, 30, Color.RED);
        AdjustmentToolPanel panel = openTool(activity);
        ColorAdjustmentSettings settings = activity.getStateHandler().getSettings(ColorAdjustmentSettings.class);
        // Snapshot of the 12 values before any change, compared index by index with later
        // snapshots.
        float[] before = values(settings);
        int changed = 0;
        for (AdjustmentItem item : activity.getStateHandler().getSettings(UiConfigAdjustment.class).getAdjustments()) {
            // Item 14 is left for the end, where clicking it must restore the snapshot.
            if (item.getItemId() == 14) continue;
            panel.onItemClick(item);
            panel.onOpacityChanged(slider(activity), 0.5f);
            changed++;
            int differing = 0;
            float[] after = values(settings);
            for (int i = 0; i < after.length; i++) if (after[i] != before[i]) differing++;
            // Values are not reset between items, so after the n-th item exactly n values must
            // differ from the snapshot; this holds only if each item moves a value of its own and
            // 0.5 differs from that value's start.
            assertEquals("item " + item.getItemId(), changed, differing);
        }
        // Twelve items besides item 14, one for each value in values().
        assertEquals(12, changed);

        panel.onItemClick(item(activity, 14));
        assertArrayEquals(before, values(settings), 0f);
    }

    /**
     * The order of the getters fixes each value's index in the compared arrays; adding a value
     * here also changes the count expected above.
     */
    private static float[] values(ColorAdjustmentSettings s) {
        return new float[]{s.getGamma(), s.getBlacks(), s.getWhites(), s.getShadow(), s.getClarity(), s.getExposure(),
                s.getContrast(), s.getHighlight(), s.getSharpness(), s.getSaturation(), s.getBrightness(),
                s.getTemperature()};
    }
}

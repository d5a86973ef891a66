/*
 * Registers a filter operation on a started editor, opens the filter tool through the menu state
 * and calls the panel's click, slider and undo methods directly. It checks that choosing an entry
 * inside an opened category sets the filter and flags the operation dirty. It also checks that
 * each undo takes back one step, the intensity first and then the filter, and that the first shown
 * entry sets the filter back to none.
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

import items.AudioTrackListItem;
import items.FilterCategory;
import ly.img.android.pesdk.R;
import filters.FilterAsset;
import ly.img.android.pesdk.backend.model.state.FilterSettings;
import ly.img.android.pesdk.backend.operator.rox.RoxFilterOperation;
import ly.img.android.pesdk.ui.activity.PhotoEditorActivity;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.widgets.SeekSlider;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterToolPanelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void choosingAFilterSetsItAndDirtiesTheFilterStageAndUndoRestoresThePreviousOne() throws Exception {
        PhotoEditorActivity activity = EditorHost.start(folder, 40, 30, Color.RED);
        RoxFilterOperation operation = new RoxFilterOperation();
        AtomicBoolean dirty = new AtomicBoolean(false);
        operation.setDirtyListener(flagged -> dirty.set(true));
        activity.getStateHandler().register(operation);
        UiStateMenu menu = activity.getStateHandler().getStateModel(UiStateMenu.class);
        menu.openTool("imgly_tool_filter");
        EditorHost.settle(activity);
        FilterToolPanel panel = (FilterToolPanel) menu.getSelectedPanel();
        FilterSettings settings = activity.getStateHandler().getSettings(FilterSettings.class);
        // Cleared only once the tool is open, so the flag shows that the filter choice, not
        // registering or opening, dirtied the operation.
        dirty.set(false);

        // The shown list starts as the none entry and seven categories, so position 6 is the sixth
        // category, the one UiConfigFilterTest expects to hold imgly_lut_evening at index 2.
        FilterCategory warm = (FilterCategory) panel.getShownItems().get(6);
        panel.onItemClick(warm);
        // Clicking a category inserts its items right after it: 8 entries plus its items, with its
        // first item at position 7 and imgly_lut_evening at 7 + 2.
        assertEquals(8 + warm.getItems().size(), panel.getShownItems().size());
        AudioTrackListItem evening = panel.getShownItems().get(7 + 2);
        panel.onItemClick(evening);
        EditorHost.settle(activity);
        assertEquals("imgly_lut_evening", settings.getFilter().getIdentifier());
        assertTrue(dirty.get());

        SeekSlider slider = activity.findViewById(R.id.imgly_filter_intensity_slider);
        panel.onOpacityChanged(slider, 0.5f);
        assertEquals(0.5f, settings.getIntensity(), 0f);
        panel.undo();
        // The first undo restores the intensity of 1 in both the settings and the slider; the
        // second restores the filter chosen before.
        assertEquals(1f, settings.getIntensity(), 0f);
        assertEquals(1f, slider.getValue(), 0.01f);
        panel.undo();
        assertEquals(FilterAsset.NONE, settings.getFilter());

        panel.onItemClick(evening);
        // Position 0 is still the none entry after the category has opened.
        panel.onItemClick(panel.getShownItems().get(0));
        assertEquals(FilterAsset.NONE, settings.getFilter());
    }
}

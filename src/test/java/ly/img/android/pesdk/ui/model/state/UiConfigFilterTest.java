/*
 * Checks the filter list that UiConfigFilter builds: a none entry first, then seven categories
 * whose item counts are checked in order, and one known entry inside a category.
 */
package ly.img.android.pesdk.ui.model.state;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import items.AudioTrackListItem;
import items.FilterCategory;

@RunWith(RobolectricTestRunner.class)
public class UiConfigFilterTest {

    @Test
    public void listsNoneAndTheSevenCategoriesWithTheirFilters() {
        java.util.List<AudioTrackListItem> filters = new UiConfigFilter().getFilters();
        assertEquals("imgly_filter_none", filters.get(0).getId());
        // Item counts of the categories at positions 1 to 7, in list order; the message of each
        // failed check is that category's id.
        int[] sizes = {8, 7, 5, 6, 6, 5, 32};
        assertEquals(1 + sizes.length, filters.size());
        for (int i = 0; i < sizes.length; i++) {
            FilterCategory category = (FilterCategory) filters.get(i + 1);
            assertEquals(category.getId(), sizes[i], category.getItems().size());
        }
        // Position 6 is the sixth category, and index 2 of its items is the entry
        // FilterToolPanelTest also chooses.
        assertEquals("imgly_lut_evening", ((FilterCategory) filters.get(6)).getItems().get(2).getId());
    }
}

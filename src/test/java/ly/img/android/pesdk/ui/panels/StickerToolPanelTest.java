/*
 * Starts the editor on a 100 by 100 grey image with settings read from a JSON configuration, opens
 * the sticker tool from the tool list, and then works it by tapping scrolled list items as a user
 * would. The tests cover adding an emoticon and finding it in the saved image, tinting it,
 * flipping with undo and redo, and deleting it. They also cover picking a personal image, removing
 * categories from the live category list while the tool is open, and switching between custom
 * fragment categories. The activity and layer list live in fields that start sets, so each test
 * calls start, directly or through addEmoticon, before anything else.
 */
package ly.img.android.pesdk.ui.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import fragments.CustomStickerFragment;
import items.AudioTrackListItem;
import items.BaseItem;
import items.ColorItem;
import items.FragmentItem;
import ly.img.android.pesdk.R;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.ui.activity.PhotoEditorActivity;
import ly.img.android.pesdk.ui.adapter.ItemAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigSticker;
import ly.img.android.pesdk.utils.DataSourceArrayList;
import ly.img.android.sdk.config.ConfigLoader;
import ly.img.android.sdk.config.Configuration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerToolPanelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PhotoEditorActivity activity;
    private LayerListSettings layers;

    @SuppressWarnings("deprecation")
    private void start(String configuration) throws Exception {
        SettingsList settings = new SettingsList();
        ConfigLoader.read(configuration, Configuration.class).applyOn(settings);
        activity = EditorHost.start(folder, 100, 100, Color.GRAY, settings);
        layers = activity.getStateHandler().getStateModel(LayerListSettings.class);
        tap(R.id.imgly_tool_list, item -> "imgly_tool_sticker_selection".equals(item.getId()));
    }

    /** Taps the first item of the list that {@code which} accepts. */
    private void tap(int listId, Predicate<BaseItem> which) {
        RecyclerView list = activity.findViewById(listId);
        ItemAdapter adapter = (ItemAdapter) list.getAdapter();
        // Walks from position 0 until the predicate accepts, so the first match wins; every item
        // up to it must be a BaseItem and some item must match.
        int position = 0;
        while (!which.test((BaseItem) adapter.getItem(position))) position++;
        list.scrollToPosition(position);
        // Settling after the scroll lets the list lay out the target position, so that a view
        // holder is found for the click.
        EditorHost.settle(activity);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        EditorHost.settle(activity);
    }

    private void tapOption(int listId, int itemId) {
        tap(listId, item -> item.getItemId() == itemId);
    }

    /** Opens the sticker tool from the main menu and taps the first emoticon. */
    private ImageStickerLayerSettings addEmoticon() throws Exception {
        start("{}");
        tap(R.id.imgly_sticker_category_list, item -> "imgly_sticker_category_emoticons".equals(item.getId()));
        // A predicate that accepts anything taps the grid's first entry, which the first test
        // expects to be imgly_sticker_emoticons_grin.
        tap(R.id.imgly_sticker_grid, item -> true);
        return (ImageStickerLayerSettings) layers.getSelectedLayer();
    }

    @Test
    public void tappingAnEmoticonAddsASelectedStickerDrawnOnTheSavedImage() throws Exception {
        ImageStickerLayerSettings layer = addEmoticon();
        assertEquals("imgly_sticker_emoticons_grin", layer.getStickerConfig().getIdentifier());

        // The centre pixel of the saved 100 by 100 image must no longer be the source's grey,
        // which shows the sticker was drawn there.
        assertNotEquals(Color.GRAY, EditorHost.save(activity).getPixel(50, 50));
    }

    /** The renderer gives the sticker program no tint (only texture, mask, opacity), so the saved image cannot show it. */
    @Test
    public void theOptionsTintItemOpensTheTintColoursThatTintTheSticker() throws Exception {
        ImageStickerLayerSettings layer = addEmoticon();
        // Option 1 of the option list opens the colour list whose entries come from
        // getStickerColorList; index 3 is the one tapped.
        tapOption(R.id.imgly_sticker_option_list, 1);
        ColorItem colour = activity.getStateHandler().getStateModel(UiConfigSticker.class).getStickerColorList().get(3);
        tap(R.id.imgly_color_list, item -> item == colour);
        // The tint is compared only after the open tools are accepted and the editor is back at
        // the main menu.
        EditorHost.accept(activity);

        assertEquals(colour.getColorSource().resolveColor(), layer.getTintColor());
    }

    @Test
    public void theOptionsUndoTakesBackAFlipAndRedoBringsItBackThenDeleteRemovesTheSticker() throws Exception {
        ImageStickerLayerSettings layer = addEmoticon();
        // Per the assertions, quick option 3 flips horizontally, 9 takes the flip back, 8 redoes
        // it and 7 removes the layer.
        tapOption(R.id.imgly_sticker_quick_option_list, 3);
        assertTrue(layer.isHorizontalFlipped());
        tapOption(R.id.imgly_sticker_quick_option_list, 9);
        assertFalse(layer.isHorizontalFlipped());
        tapOption(R.id.imgly_sticker_quick_option_list, 8);
        assertTrue(layer.isHorizontalFlipped());

        tapOption(R.id.imgly_sticker_quick_option_list, 7);
        assertFalse(layers.getLayerSettingsList().contains(layer));
    }

    @Test
    public void withPersonalStickersThePersonalAddItemPicksAnImageThatBecomesASelectedSticker() throws Exception {
        // With personalStickers switched on, the category list holds
        // imgly_sticker_category_personal and its grid holds an add-image entry.
        start("{\"sticker\": {\"personalStickers\": true}}");
        tap(R.id.imgly_sticker_category_list, item -> "imgly_sticker_category_personal".equals(item.getId()));
        tap(R.id.imgly_sticker_grid, item -> "imgly_sticker_add_image".equals(item.getId()));
        // The add item starts an activity for result with ACTION_PICK; the test answers that
        // request itself instead of a gallery app.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // source.png is the image EditorHost.start wrote into the folder, so the picked URI points
        // at a real image file.
        Uri picked = Uri.fromFile(new File(folder.getRoot(), "source.png"));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        EditorHost.settle(activity);
        // The sticker made from a picked image is identified by that image's URI string.
        assertEquals(picked.toString(), ((ImageStickerLayerSettings) layers.getSelectedLayer()).getStickerConfig().getIdentifier());
    }

    @Test
    public void removingTheSelectedCategoryOrARangeWithItRemovesOnlyThoseAndAClosedToolStopsFollowingTheList() throws Exception {
        start("{}");
        // This is the live DataSourceArrayList the open tool shows, so changing it here changes
        // the tool's category list.
        DataSourceArrayList<AudioTrackListItem> categories = activity.getStateHandler().getStateModel(UiConfigSticker.class).getStickerLists();
        // Kept by reference to follow its position as entries before it are removed.
        AudioTrackListItem time = categories.get(3);
        // The category about to be removed is selected first, so the removal has to handle the
        // selected one.
        tap(R.id.imgly_sticker_category_list, item -> item == categories.get(2));
        categories.remove(2);
        // Gives the main looper 200 ms of simulated time to run whatever the removal posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Seven categories minus one; the entry kept as time moves from index 3 to 2.
        assertEquals(6, categories.size());
        assertEquals(time, categories.get(2));

        tap(R.id.imgly_sticker_category_list, item -> item == categories.get(1));
        // Clears indexes 0 and 1, a range that holds the selected category, leaving 4 entries with
        // time at index 0.
        categories.subList(0, 2).clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(4, categories.size());
        assertEquals(time, categories.get(0));

        // Cancel closes the sticker tool; afterwards the panel must no longer be among the list's
        // listeners.
        activity.findViewById(R.id.imgly_button_cancel).performClick();
        EditorHost.settle(activity);
        // Renaming the private listeners field of DataSourceArrayList breaks this lookup with
        // NoSuchFieldException.
        Field listeners = DataSourceArrayList.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        assertFalse(((List<?>) listeners.get(categories)).stream().anyMatch(StickerToolPanel.class::isInstance));
    }

    private static FragmentItem customCategory(String id) {
        // The parcel is filled with what an AudioTrackListItem writes followed by the fragment
        // class, then rewound to 0 so FragmentItem.CREATOR reads it back as a FragmentItem
        // carrying CustomStickerFragment.
        Parcel parcel = Parcel.obtain();
        new AudioTrackListItem(id, id, null).writeToParcel(parcel, 0);
        parcel.writeSerializable(CustomStickerFragment.class);
        parcel.setDataPosition(0);
        return FragmentItem.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void aCustomCategoryChosenAgainAfterAnotherShowsItsFragment() throws Exception {
        start("{}");
        FragmentItem first = customCategory("first");
        FragmentItem second = customCategory("second");
        // Both custom categories are appended to the live category list after the tool has opened.
        activity.getStateHandler().getStateModel(UiConfigSticker.class).getStickerLists().addAll(List.of(first, second));
        tap(R.id.imgly_sticker_category_list, item -> item == first);
        tap(R.id.imgly_sticker_category_list, item -> item == second);
        // First, then second, then first again is the case checked: the first category's fragment
        // must come back.
        tap(R.id.imgly_sticker_category_list, item -> item == first);

        // The tag is CUSTOM_STICKERS_FRAGMENT_TAG followed by the category id.
        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag("CUSTOM_STICKERS_FRAGMENT_TAGfirst");
        assertTrue(shown != null && shown.isAdded() && !shown.isDetached());
    }
}

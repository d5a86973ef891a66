/*
 * Checks the sticker lists that the service registrar sets up on a state handler built for an
 * activity: the bundled emoticons come first with 58 stickers, and the smart weekday category
 * holds 7 stickers starting with weekday 0.
 */
package stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import items.AudioTrackListItem;
import items.StickerCategory;
import ly.img.android.pesdk.backend.model.state.manager.SettingsList;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.model.state.UiConfigSticker;

@RunWith(RobolectricTestRunner.class)
public class StickerListsTest {
    @Test
    public void theStickerToolListsTheEmoticonsAndOneCategoryPerKindOfSmartSticker() {
        // The activity is only created, not started or resumed; it serves as the state handler's
        // context.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        StateHandler handler = new StateHandler(activity, new SettingsList());
        // As the ui package's IMGLYEvents does when the editor starts.
        new registrar.ServiceRegistrar(handler);

        UiConfigSticker config = handler.getStateModel(UiConfigSticker.class);
        // The emoticons category must be the first list.
        StickerCategory emoticons = (StickerCategory) config.getStickerLists().get(0);
        assertEquals("imgly_sticker_category_emoticons", emoticons.getId());
        assertEquals(58, emoticons.getStickers().size());
        StickerCategory weekdays = (StickerCategory) config.findStickerList("imgly_sticker_category_smart_weekday");
        // One sticker per day of the week.
        assertEquals(7, weekdays.getStickers().size());
        assertEquals("imgly_smart_sticker_weekday_0", weekdays.getStickers().get(0).getId());
    }
}

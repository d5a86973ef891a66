/*
 * Round-trips item classes through a Parcel and checks that the values read back match those
 * written. These are a space item, a colour item, a blend mode item and a sticker category holding
 * one image sticker. Each test writes the item, rewinds, reads it back and compares its fields.
 */
package items;

import static org.junit.Assert.*;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.asset.ColorValue;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.constant.BlendMode;
import stickers.EmoticonDrawables;

@RunWith(RobolectricTestRunner.class)
public class ItemParcelTest {
  @SuppressWarnings("unchecked")
  private static <T extends Parcelable> T roundTrip(T item) {
    Parcel parcel = Parcel.obtain();
    try {
      parcel.writeParcelable(item, 0);
      parcel.setDataPosition(0);
      return (T) parcel.readParcelable(item.getClass().getClassLoader());
    } finally {
      parcel.recycle();
    }
  }

  @Test public void spaceItemKeepsScaleAndRatio() {
    SpaceItem space = new SpaceItem(3);
    space.setRatio(10, 4);
    SpaceItem copy = roundTrip(space);
    assertEquals(3, copy.getScale());
    // Checks the stored scale and also the pixel size derived after the trip.
    assertEquals(7, copy.toPixels());
  }

  @Test public void listItemsKeepTheirValues() {
    ColorItem color = roundTrip(new ColorItem("red", new ColorValue(0xFFE75050)));
    // The colour source must still resolve to the same ARGB value after the trip.
    assertEquals(0xFFE75050, color.getColorSource().resolveColor());
    assertEquals("red", color.getLabel());

    assertEquals(BlendMode.SCREEN, roundTrip(new BlendModeItem(0, BlendMode.SCREEN)).getMode());

    ImageStickerItem sticker = new ImageStickerItem("imgly_sticker_emoticons_grin", null,
        ImageSource.create(EmoticonDrawables.imgly_sticker_emoticons_grin));
    StickerCategory category = roundTrip(new StickerCategory("emoticons", "Emoticons", null,
        Collections.singletonList(sticker)));
    assertEquals("emoticons", category.getId());
    // The nested sticker must come back equal to the original and must still have its image
    // source.
    assertEquals(sticker, category.getStickers().get(0));
    assertTrue(category.getStickers().get(0).hasImageSource());
  }
}

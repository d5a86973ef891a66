/*
 * Checks that a cycling item over the 16:9 and 9:16 crop ratios resolves its label from the asset
 * map. After next() it moves to the second ratio. Its current id also survives a parcel round
 * trip.
 */
package items;

import static org.junit.Assert.*;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.asset.CropRatio;
import assets.AssetMap;
import ly.img.android.pesdk.backend.model.state.AssetConfig;

@RunWith(RobolectricTestRunner.class)
public class CyclingItemTest {

    @Test
    public void theCyclingAspectSwitchesSixteenNineToNineSixteenAndKeepsItThroughAParcel() {
        AssetMap<CropRatio> ratios = new AssetConfig().getAssetMapOfClass(CropRatio.class);
        CyclingItem item = new CyclingItem(new AspectItem("imgly_crop_16_9"), new AspectItem("imgly_crop_9_16"));
        assertEquals("16 : 9", item.resolveLabel(ratios));

        // Moves from the first item to the second, so the id, the label and the ratio width all
        // change.
        item.next();
        assertEquals("imgly_crop_9_16", item.getId());
        assertEquals("9 : 16", item.resolveLabel(ratios));
        assertEquals(9, item.getAspectRatio(ratios).getWidth());

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(item, 0);
        // Rewinds the parcel to the start, since reading begins at the current position.
        parcel.setDataPosition(0);
        // The class loader of CyclingItem lets the parcel find the item's creator.
        CyclingItem restored = parcel.readParcelable(CyclingItem.class.getClassLoader());
        parcel.recycle();
        assertEquals("imgly_crop_9_16", restored.getId());
    }
}

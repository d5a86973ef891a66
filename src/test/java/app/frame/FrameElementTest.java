/*
 * Draws and lays out single frame parts without a running editor. The native graphics mode makes
 * the canvas really rasterize the bitmaps, so drawn pixels can be read back.
 */
package app.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import ly.img.android.pesdk.R;

/** The parts of the on-image frames are laid out and drawn where their frame puts them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameElementTest {

    @Test
    public void aHandleIsDrawnAtTheWidthItsFrameGivesIt() {
        // The handle's image is 48 px; the frame narrows it to 24, centred on (50, 50).
        BitmapElement handle = new BitmapElement(BitmapElement.BitmapAnchor.CENTER, R.drawable.imgly_handle);
        handle.setWidth(24f);
        handle.setX(50f);
        handle.setY(50f);
        Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        handle.drawAt(new Canvas(out));

        // A 24 px wide image centred on x 50 spans about 38 to 62, so x 50 is covered and x 70,
        // which lies outside it, stays transparent.
        assertNotEquals(0, Color.alpha(out.getPixel(50, 50)));
        assertEquals(0, Color.alpha(out.getPixel(70, 50)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theRightBarOfASplitLineFrameMirrorsTheLeftOne() throws Exception {
        SplitLineFrame frame = new SplitLineFrame();
        frame.layoutChildren(100f, 60f);
        // The laid-out bars are private, so reflection reads them. The test depends on the field
        // being named lines and holding the left bar before the right one.
        Field field = SplitLineFrame.class.getDeclaredField("lines");
        field.setAccessible(true);
        List<LineElement> lines = (List<LineElement>) field.get(frame);

        // Mirroring across a width of 100 puts a left bar at x 10 on its right twin at x 90,
        // checked to within 0.001.
        assertEquals(100f - lines.get(0).getX(), lines.get(1).getX(), 1e-3f);
    }
}

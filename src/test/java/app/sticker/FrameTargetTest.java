/*
 * Exports a white 40 x 30 image with a wood passepartout frame taken from the asset config. It
 * checks pixels near the edges and at the centre, first at two frame scales and then with the
 * frame turned off. All three exports reuse one ExportRun, so each one reflects the settings
 * changed just before it.
 */
package app.sticker;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.asset.FrameAsset;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.FrameSettings;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameTargetTest {

    @Test
    public void savedImageShowsTheFrameAtItsEdgesAtItsWidthAndOpacity() throws Exception {
        ExportRun editor = new ExportRun(Color.WHITE);
        FrameSettings frame = editor.handler.getStateModel(FrameSettings.class);
        // Looks up the frame by its id in the asset map for FrameAsset and makes it the current
        // frame config.
        frame.setFrameConfig(editor.handler.getStateModel(AssetConfig.class).getAssetMapOfClass(FrameAsset.class).findById("imgly_frame_wood_passepartout"));
        frame.setFrameScale(0.1f);
        Bitmap saved = editor.export();
        // 0.1 of the shorter side (30 px): 3 px at each edge, the middle untouched.
        assertNotEquals(Color.WHITE, saved.getPixel(20, 1));
        assertNotEquals(Color.WHITE, saved.getPixel(1, 15));
        assertNotEquals(Color.WHITE, saved.getPixel(38, 15));
        assertNotEquals(Color.WHITE, saved.getPixel(20, 28));
        assertEquals(Color.WHITE, saved.getPixel(20, 15));
        // Row 4 lies just inside the 3 px border, so it stays white at scale 0.1.
        assertEquals(Color.WHITE, saved.getPixel(20, 4));

        frame.setFrameScale(0.2f);
        // At scale 0.2 the border is 0.2 × 30 = 6 px, so the frame now covers row 4.
        assertNotEquals(Color.WHITE, editor.export().getPixel(20, 4));

        frame.setFrameEnabled(false);
        // With the frame off, even the edge pixel at row 1 is white again.
        assertEquals(Color.WHITE, editor.export().getPixel(20, 1));
    }
}

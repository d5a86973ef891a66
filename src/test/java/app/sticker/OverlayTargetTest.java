/*
 * Exports a gray image with the golden overlay in NORMAL blend mode and reads the centre pixel. It
 * does this at full intensity, at half intensity and with the default overlay asset. Full and half
 * intensity must give different colours, and neither may be plain gray. The default asset must
 * leave the image unchanged.
 */
package app.sticker;

import static org.junit.Assert.*;

import android.graphics.Color;

import assets.OverlayAsset;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import ly.img.android.pesdk.backend.model.constant.BlendMode;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.OverlaySettings;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlayTargetTest {

    @Test
    public void savedImageShowsTheOverlayWithItsBlendModeAndIntensity() throws Exception {
        ExportRun editor = new ExportRun(Color.GRAY);
        OverlaySettings overlay = editor.handler.getStateModel(OverlaySettings.class);
        overlay.setOverlayAsset(editor.handler.getStateModel(AssetConfig.class).getAssetMapOfClass(OverlayAsset.class).findById("imgly_overlay_golden"));
        overlay.setBlendMode(BlendMode.NORMAL);
        overlay.setIntensity(1f);
        // Keeps the full-intensity colour so that the half-intensity result can be compared with
        // it.
        int full = editor.export().getPixel(20, 15);
        assertNotEquals(Color.GRAY, full);

        overlay.setIntensity(0.5f);
        int half = editor.export().getPixel(20, 15);
        assertNotEquals(full, half);
        assertNotEquals(Color.GRAY, half);

        // After the default asset is set, the export must equal the untouched source, so the
        // default draws nothing.
        overlay.setOverlayAsset(OverlayAsset.DEFAULT);
        assertEquals(Color.GRAY, editor.export().getPixel(20, 15));
    }
}

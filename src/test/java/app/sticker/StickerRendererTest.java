/*
 * Adds an image sticker layer, built from an emoticon drawable, at the middle of a gray 100 x 100
 * image and exports it. It checks that the centre pixel shows the sticker and that a pixel near
 * the corner keeps the gray. The layer is made through the handler so that it is tied to this
 * editor's state. It must also be added to LayerListSettings, or the export would not draw it.
 */
package app.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.asset.StickerAsset;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import stickers.EmoticonDrawables;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerRendererTest {
    @Test
    public void stickerLayerIsDrawnOnTheSavedImage() throws Exception {
        ExportRun editor = new ExportRun(Color.GRAY, 100, 100);
        StateHandler handler = editor.handler;
        StickerAsset asset = new StickerAsset("imgly_sticker_emoticons_grin",
            EmoticonDrawables.imgly_sticker_emoticons_grin, StickerAsset.Options.NO_OPTIONS);
        ImageStickerLayerSettings layer = handler.createLayerSettings(ImageStickerLayerSettings.class, asset);
        // Puts the sticker at the centre (0.5, 0.5) of the image.
        layer.setPosition(0.5, 0.5, 0f, 0.5);
        handler.getStateModel(LayerListSettings.class).addLayer(layer);

        // As LayerListSettings does once the image rect is known.
        layer.getLayerHandler().setBounds(new Rect(0, 0, 100, 100));
        Bitmap saved = editor.export();

        // The centre (50, 50) is covered by the sticker, while (2, 2) is far enough out to stay
        // gray.
        assertNotEquals(Color.GRAY, saved.getPixel(50, 50));
        assertEquals(Color.GRAY, saved.getPixel(2, 2));
    }
}

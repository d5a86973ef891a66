package app.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings;
import ly.img.android.pesdk.ui.model.state.UiConfigText;
import ly.img.android.pesdk.ui.panels.ColorOptionTextForegroundToolPanel;
import ly.img.android.pesdk.ui.panels.TextOptionToolPanel;
import ly.img.android.pesdk.ui.panels.TextToolPanel;
import items.BaseItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextLayerRendererTest {

    @Test
    public void addedTextIsASelectedLayerDrawnOnTheSavedImage() throws Exception {
        ExportRun run = new ExportRun(Color.GRAY, 200, 100);
        run.handler.getStateModel(LoadState.class).loadSourceInfo();
        TextLayerSettings layer = new TextToolPanel(run.handler).addText("Hello");

        assertSame(layer, run.handler.getStateModel(LayerListSettings.class).getSelectedLayer());
        assertEquals("Hello", layer.requireStickerConfig().getText());

        // As LayerListSettings does once the image rect is known.
        layer.getLayerHandler().setBounds(new Rect(0, 0, 200, 100));
        Bitmap saved = run.export();
        boolean changed = false;
        for (int x = 0; x < 200 && !changed; x++) {
            changed = saved.getPixel(x, 50) != Color.GRAY;
        }
        assertTrue(changed);
    }

    @Test
    public void alignmentOptionAndColourPanelReachTheSelectedLayer() throws Exception {
        ExportRun run = new ExportRun(Color.GRAY, 200, 100);
        run.handler.getStateModel(LoadState.class).loadSourceInfo();
        TextLayerSettings layer = new TextToolPanel(run.handler).addText("Hello");
        layer.requireStickerConfig().setAlign(Paint.Align.LEFT);

        TextOptionToolPanel options = new TextOptionToolPanel(run.handler);
        options.refresh();
        for (BaseItem item : run.handler.getStateModel(UiConfigText.class).getOptionList()) {
            if (item.getItemId() == 5) options.onItemClick(item);
        }
        new ColorOptionTextForegroundToolPanel(run.handler).setColor(Color.RED);

        assertEquals(Paint.Align.CENTER, layer.requireStickerConfig().getAlign());
        assertEquals(Color.RED, layer.requireStickerConfig().getForegroundColor());
    }
}

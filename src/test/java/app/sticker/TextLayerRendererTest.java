/*
 * Adds a text layer through the text tool panel and sets its alignment to LEFT. It then clicks one
 * entry of the text option list and sets a colour through the foreground colour panel. Both
 * changes must reach that layer: its alignment reads CENTER and its foreground colour reads red.
 * Each panel is built on the same handler, so all of them act on the layer that addText made.
 */
package app.sticker;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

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
    public void alignmentOptionAndColourPanelReachTheSelectedLayer() throws Exception {
        ExportRun run = new ExportRun(Color.GRAY, 200, 100);
        // Loads the source info before any text is added, so the panels work on a loaded image.
        run.handler.getStateModel(LoadState.class).loadSourceInfo();
        TextLayerSettings layer = new TextToolPanel(run.handler).addText("Hello");
        layer.requireStickerConfig().setAlign(Paint.Align.LEFT);

        TextOptionToolPanel options = new TextOptionToolPanel(run.handler);
        // Refreshed before the list is read so the panel's options are in place.
        options.refresh();
        for (BaseItem item : run.handler.getStateModel(UiConfigText.class).getOptionList()) {
            // Clicks every option whose item id is 5. The assertion below expects this to move the
            // alignment from LEFT to CENTER.
            if (item.getItemId() == 5) options.onItemClick(item);
        }
        new ColorOptionTextForegroundToolPanel(run.handler).setColor(Color.RED);

        assertEquals(Paint.Align.CENTER, layer.requireStickerConfig().getAlign());
        assertEquals(Color.RED, layer.requireStickerConfig().getForegroundColor());
    }
}

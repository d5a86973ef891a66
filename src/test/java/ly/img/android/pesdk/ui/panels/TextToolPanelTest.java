/*
 * Drives the editor's text tool inside a Robolectric activity. Each test starts the editor on a
 * plain grey image and adds a "Hello" text layer through the text input and the add button. It
 * then checks that layer's settings, its pixels on the saved export or on the live preview, and
 * what undo, redo, cancel and the option items do to it. The helpers fill the activity, menu and
 * layers fields, so addHello must run first in every test, before addText or any assertion reads
 * those fields.
 */
package ly.img.android.pesdk.ui.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import items.BaseItem;
import items.FontItem;
import ly.img.android.pesdk.R;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings;
import ly.img.android.pesdk.ui.activity.PhotoEditorActivity;
import ly.img.android.pesdk.ui.model.state.UiConfigText;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;

/**
 * Native graphics mode makes Bitmap and Canvas rasterise real pixels, which the pixel scans below
 * need in order to find the drawn text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextToolPanelTest {
    /**
     * A new folder per test is passed to EditorHost.start, and JUnit deletes it after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * These three fields stay null until addHello assigns them.
     */
    private PhotoEditorActivity activity;
    private UiStateMenu menu;
    private LayerListSettings layers;

    /** Starts the editor on a grey image and adds "Hello" from the text tool. */
    private TextLayerSettings addHello() throws Exception {
        // The 200 by 100 grey image sets the bounds that the export scan and the mapped preview
        // rectangle use later.
        activity = EditorHost.start(folder, 200, 100, Color.GRAY);
        menu = activity.getStateHandler().getStateModel(UiStateMenu.class);
        layers = activity.getStateHandler().getStateModel(LayerListSettings.class);
        // The tool is opened by its identifier and settled before the text input is looked up, so
        // the views are looked up after the tool has been opened.
        menu.openTool("imgly_tool_text");
        EditorHost.settle(activity);
        ((EditText) activity.findViewById(R.id.imgly_text_input)).setText("Hello");
        activity.findViewById(R.id.imgly_text_add).performClick();
        EditorHost.settle(activity);
        // The new text is expected to be the selected layer; if another kind of layer were
        // selected, the cast would throw ClassCastException.
        return (TextLayerSettings) layers.getSelectedLayer();
    }

    @Test
    public void typedTextIsASelectedLayerDrawnOnTheSavedImage() throws Exception {
        TextLayerSettings layer = addHello();
        assertEquals("Hello", layer.requireStickerConfig().getText());
        // Nothing in addHello sets a colour, so white is the colour a new text gets without being
        // asked.
        assertEquals(Color.WHITE, layer.requireStickerConfig().getForegroundColor());

        // Every pixel of the 200 by 100 export is scanned. Both loop conditions stop at the first
        // pixel that is not grey, so the test passes on any drawn pixel, wherever it is.
        Bitmap saved = EditorHost.save(activity);
        boolean drawn = false;
        for (int x = 0; x < 200 && !drawn; x++) {
            for (int y = 0; y < 100 && !drawn; y++) drawn = saved.getPixel(x, y) != Color.GRAY;
        }
        assertTrue(drawn);
    }

    /**
     * The screen qualifier fixes the display at 720 by 1280 dp, so the preview view has a definite
     * size to draw into.
     */
    @Test
    @Config(qualifiers = "w720dp-h1280dp")
    public void theTextIsDrawnOnThePreviewAtTheImageCentre() throws Exception {
        addHello();
        View preview = activity.findViewById(R.id.imgly_editor_preview);
        // The preview is drawn into an offscreen bitmap of its own size so that its pixels can be
        // read the same way as the export's.
        Bitmap shown = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(shown));
        RectF image = new RectF(0, 0, 200, 100);
        // The image rectangle 0..200 by 0..100 is mapped in place from image coordinates to
        // preview coordinates.
        activity.getStateHandler().getStateModel(EditorShowState.class).getCanvasTransformation().mapRect(image);
        boolean drawn = false;
        // The window probed is 80 by 20 preview pixels around the mapped centre. The |= collects
        // every pixel rather than stopping early, so one non-grey pixel is enough.
        for (int x = (int) image.centerX() - 40; x < image.centerX() + 40; x++) {
            for (int y = (int) image.centerY() - 10; y < image.centerY() + 10; y++) drawn |= shown.getPixel(x, y) != Color.GRAY;
        }
        // A point 5 pixels inside the image's top left corner must still be grey, so the text sits
        // near the centre and does not cover the whole image.
        assertEquals(Color.GRAY, shown.getPixel((int) image.left + 5, (int) image.top + 5));
        assertTrue(drawn);
    }

    @Test
    public void theFontToolSetsTheFontAndUndoBringsBackTheDeletedTextThenItsFont() throws Exception {
        TextLayerSettings layer = addHello();
        menu.openTool("imgly_tool_text_font");
        EditorHost.settle(activity);
        // The cast expects that opening the font tool makes a TextFontToolPanel the selected
        // panel.
        TextFontToolPanel fonts = (TextFontToolPanel) menu.getSelectedPanel();
        // Index 1 of the preview list is used. The later check that getFont returns to null after
        // undo shows that this font was not set on the layer before the click.
        FontItem font = activity.getStateHandler().getStateModel(UiConfigText.class).getFontPreviewList().get(1);
        fonts.onItemClick(font);
        EditorHost.settle(activity);
        assertEquals(font.getId(), layer.requireStickerConfig().getFont().getIdentifier());
        assertNotEquals(Typeface.DEFAULT, layer.requireStickerConfig().getTypeface());
        // Closing the font tool is expected to leave the text options panel selected, as the cast
        // below requires.
        menu.closeTool();
        EditorHost.settle(activity);

        TextOptionToolPanel options = (TextOptionToolPanel) menu.getSelectedPanel();
        for (BaseItem item : activity.getStateHandler().getStateModel(UiConfigText.class).getQuickOptionsList()) {
            // Every quick option is scanned, and each one with id 9 is clicked; the next assertion
            // expects this to remove the layer from the list.
            if (item.getItemId() == 9) options.onItemClick(item);
        }
        assertFalse(layers.getLayerSettingsList().contains(layer));
        // Undo steps go back newest first. The first undo brings the removed layer back, and the
        // second undoes the font change, so getFont is null again.
        options.undoLocalState();
        EditorHost.settle(activity);
        assertTrue(layers.getLayerSettingsList().contains(layer));
        options.undoLocalState();
        EditorHost.settle(activity);
        assertNull(layer.requireStickerConfig().getFont());
    }

    /** Adds a text from the options' add item. */
    private TextLayerSettings addText(String text) {
        // The option with id 0 reopens the input for a second text. It relies on addHello having
        // already set activity and layers.
        EditorHost.click(activity, R.id.quick_option_list, item -> item.getItemId() == 0);
        ((EditText) activity.findViewById(R.id.imgly_text_input)).setText(text);
        activity.findViewById(R.id.imgly_text_add).performClick();
        EditorHost.settle(activity);
        return (TextLayerSettings) layers.getSelectedLayer();
    }

    @Test
    public void theAlignItemCyclesTheAlignmentOfTheLayerTappedWhileTheOptionsAreOpen() throws Exception {
        TextLayerSettings hello = addHello();
        // Item 5 is tapped while Hello is selected. The drag from (100, 50) to (40, 20) then moves
        // Hello away, so the later zero-length drag at (40, 20) lands on it and not on World.
        EditorHost.click(activity, R.id.option_list, item -> item.getItemId() == 5);
        EditorHost.drag(activity, 100, 50, 40, 20);
        TextLayerSettings world = addText("World");
        // The same item is tapped with World selected. The assertions then expect Hello at RIGHT
        // and World at LEFT.
        EditorHost.click(activity, R.id.option_list, item -> item.getItemId() == 5);
        assertEquals(Paint.Align.RIGHT, hello.requireStickerConfig().getAlign());
        assertEquals(Paint.Align.LEFT, world.requireStickerConfig().getAlign());

        // A drag that starts and ends at (40, 20) acts as a tap and selects Hello again. The next
        // tap of item 5 takes Hello from RIGHT to LEFT while World keeps LEFT, so only the
        // selected layer changes.
        EditorHost.drag(activity, 40, 20, 40, 20);
        assertEquals(hello, layers.getSelectedLayer());
        EditorHost.click(activity, R.id.option_list, item -> item.getItemId() == 5);
        assertEquals(Paint.Align.LEFT, hello.requireStickerConfig().getAlign());
        assertEquals(Paint.Align.LEFT, world.requireStickerConfig().getAlign());
    }

    @Test
    public void theMainMenuUndoTakesBackTheAcceptedTextAndRedoBringsItBack() throws Exception {
        TextLayerSettings layer = addHello();
        // After the tool is accepted, the main menu panel is expected to be the selected panel, as
        // the cast requires.
        EditorHost.accept(activity);
        MenuToolPanel mainMenu = (MenuToolPanel) menu.getSelectedPanel();

        // The checks use contains on the same layer instance, so redo must restore that very
        // object and not a copy with equal content.
        mainMenu.undo();
        EditorHost.settle(activity);
        assertFalse(layers.getLayerSettingsList().contains(layer));
        mainMenu.redo();
        EditorHost.settle(activity);
        assertTrue(layers.getLayerSettingsList().contains(layer));
    }

    @Test
    public void cancellingTheToolTakesBackItsText() throws Exception {
        TextLayerSettings layer = addHello();
        // Cancel is pressed once per pass, with a settle each time, until the menu reports it is
        // at ground level, so every open tool level is cancelled.
        while (!menu.isAtGround()) {
            activity.findViewById(R.id.imgly_button_cancel).performClick();
            EditorHost.settle(activity);
        }
        assertFalse(layers.getLayerSettingsList().contains(layer));
    }
}

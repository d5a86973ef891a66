/*
 * Drives touches on the editor preview through EditorHost and checks which layer gets them and how
 * its state changes. The editor is started on a plain grey image, tools are opened and items
 * clicked as a user would, and drags are given in image pixels. The tests cover a brush stroke
 * over a sticker, moving a sticker and stepping its history back, moving the radial focus centre,
 * and scaling text by a frame corner. The text test draws the preview once and reads the text
 * renderer's handle frame to find where the corner is.
 */
package ly.img.android.pesdk.backend.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.View;
import android.widget.EditText;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.frame.HandlePairFrame;
import app.sticker.TextLayerRenderer;
import items.FocusItem;
import items.ImageStickerItem;
import ly.img.android.pesdk.R;
import ly.img.android.pesdk.backend.model.state.BrushSettings;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.FocusSettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings;
import ly.img.android.pesdk.ui.activity.PhotoEditorActivity;
import ly.img.android.pesdk.ui.panels.EditorHost;
import ly.img.android.pesdk.utils.TransformedVector;

/** A finger on the preview reaches the layers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewTouchTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PhotoEditorActivity activity;

    /**
     * Looks up a state model of the running editor's handler.
     */
    private <T> T state(Class<T> type) {
        return activity.getStateHandler().getStateModel(type);
    }

    /** Adds the first sticker of the first category at the image centre and accepts it. */
    private ImageStickerLayerSettings addSticker() {
        // Opens the sticker tool, clicks the first category, then the first image sticker in the
        // grid.
        EditorHost.openTool(activity, "imgly_tool_sticker_selection");
        EditorHost.click(activity, R.id.imgly_sticker_category_list, item -> true);
        EditorHost.click(activity, R.id.imgly_sticker_grid, item -> item instanceof ImageStickerItem);
        // The new sticker is read while it is still selected, before accepting closes the tool.
        ImageStickerLayerSettings sticker = (ImageStickerLayerSettings) state(LayerListSettings.class).getSelectedLayer();
        EditorHost.accept(activity);
        return sticker;
    }

    @Test
    public void aDragWithTheBrushOpenPaintsAStrokeEvenOverASticker() throws Exception {
        // A 100 x 100 image makes pixel positions easy to turn into normalized ones: 20 px is 0.2.
        activity = EditorHost.start(folder, 100, 100, Color.GRAY);
        addSticker();
        EditorHost.openTool(activity, "imgly_tool_brush");
        // The stroke passes through 50,50, the image centre where the sticker was placed.
        EditorHost.drag(activity, 20, 50, 80, 50);

        // With the brush tool open, the brush settings stay the selected layer, so the sticker
        // under the stroke does not take the touch.
        assertSame(state(BrushSettings.class), state(LayerListSettings.class).getSelectedLayer());
        assertEquals(1, state(BrushSettings.class).getPainting().getPaintChunks().size());
        float[] points = state(BrushSettings.class).getPainting().getPaintChunks().get(0).getPoints();
        // Stroke points are normalized: (20, 50) on the 100 px image becomes (0.2, 0.5), and the
        // last x, 80, becomes 0.8.
        assertEquals(0.2f, points[0], 0.01f);
        assertEquals(0.5f, points[1], 0.01f);
        assertEquals(0.8f, points[points.length - 2], 0.01f);
    }

    @Test
    public void aDragOnAStickerSelectsAndMovesIt() throws Exception {
        activity = EditorHost.start(folder, 100, 100, Color.GRAY);
        ImageStickerLayerSettings sticker = addSticker();

        // The drag starts on the sticker at the image centre and ends 20 px right and 20 px down.
        EditorHost.drag(activity, 50, 50, 70, 70);
        assertSame(sticker, state(LayerListSettings.class).getSelectedLayer());
        // 70 px of 100 gives 0.7 on each axis.
        assertEquals(0.7, sticker.getStickerX(), 0.01);
        assertEquals(0.7, sticker.getStickerY(), 0.01);

        // The end of the touch is a step of the sticker options' history, saved 30 ms after it.
        Thread.sleep(100);
        EditorHost.settle(activity);
        // The assertion below expects the option with item id 9 to put the sticker back at its
        // pre-drag x of 0.5.
        EditorHost.click(activity, R.id.imgly_sticker_quick_option_list, item -> item.getItemId() == 9);
        assertEquals(0.5, sticker.getStickerX(), 0.01);
    }

    @Test
    public void aDragOfTheRadialFocusCentreMovesIt() throws Exception {
        activity = EditorHost.start(folder, 100, 100, Color.GRAY);
        EditorHost.openTool(activity, "imgly_tool_focus");
        // The focus item is chosen by its id, which must match the ordinal of RADIAL.
        EditorHost.click(activity, R.id.imgly_focus_option_list,
            item -> item instanceof FocusItem && item.getItemId() == FocusSettings.MODE.RADIAL.ordinal());

        // The drag starts at the image centre, where the radial focus is expected to sit by
        // default.
        EditorHost.drag(activity, 50, 50, 30, 40);
        // The centre ends where the drag ended: 30 px and 40 px of 100 give 0.3 and 0.4.
        assertEquals(0.3, state(FocusSettings.class).getFocusX(), 0.01);
        assertEquals(0.4, state(FocusSettings.class).getFocusY(), 0.01);
    }

    @Test
    public void aDragOfATextCornerScalesTheTextAboutItsCentre() throws Exception {
        // A 200 x 100 image.
        activity = EditorHost.start(folder, 200, 100, Color.GRAY);
        EditorHost.openTool(activity, "imgly_tool_text");
        ((EditText) activity.findViewById(R.id.imgly_text_input)).setText("Hello");
        activity.findViewById(R.id.imgly_text_add).performClick();
        EditorHost.settle(activity);
        // The text just added is the selected layer. Its size and position are kept to compare
        // after the drag.
        TextLayerSettings text = (TextLayerSettings) state(LayerListSettings.class).getSelectedLayer();
        double size = text.getNormalizedTextSize();
        double x = text.getStickerX();
        double y = text.getStickerY();

        // The preview draws the text's frame; its bottom right corner is taken.
        View preview = activity.findViewById(R.id.imgly_editor_preview);
        // Drawing into an off-screen bitmap lets the renderer set up its handle frame before it is
        // read.
        preview.draw(new Canvas(Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888)));
        Field field = TextLayerRenderer.class.getDeclaredField("transformHandles");
        field.setAccessible(true);
        // The handle frame is private to the renderer, so reflection reads it.
        HandlePairFrame frame = (HandlePairFrame) field.get(text.getLayerHandler());
        TransformedVector corner = frame.transformState();
        corner.r0(frame.getFrameWidth(), frame.getFrameHeight());
        // The corner point is in preview coordinates. Inverting the canvas transformation maps it
        // into the image pixels that EditorHost.drag takes.
        float[] point = {corner.I(), corner.J()};
        Matrix toImage = new Matrix();
        state(EditorShowState.class).getCanvasTransformation().invert(toImage);
        toImage.mapPoints(point);
        // The corner is moved 20 px right and 10 px down, away from the text's centre.
        EditorHost.drag(activity, point[0], point[1], point[0] + 20, point[1] + 10);

        // Scaling about the centre grows the size by more than 20 percent while the text's
        // position stays within 1e-3.
        assertTrue(text.getNormalizedTextSize() > size * 1.2);
        assertEquals(x, text.getStickerX(), 1e-3);
        assertEquals(y, text.getStickerY(), 1e-3);
    }
}

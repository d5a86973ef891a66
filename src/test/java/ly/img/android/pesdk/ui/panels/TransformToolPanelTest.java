/*
 * Exercises the crop and rotate tool through EditorHost. Each test starts the editor on a
 * generated image, opens the transform panel or clicks through its views, and checks
 * TransformSettings or the saved export's size and pixels. Aspect items are found by identifier in
 * UiConfigAspect. The drag tests compare the crop against a region drawn into a source image they
 * write themselves.
 */
package ly.img.android.pesdk.ui.panels;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import geometry.FloatRect;
import items.AspectItem;
import items.CyclingItem;
import ly.img.android.pesdk.R;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.ui.activity.PhotoEditorActivity;
import ly.img.android.pesdk.ui.model.state.UiConfigAspect;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransformToolPanelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The cast expects the transform tool's panel to be the selected panel once the tool has been
     * opened and settled.
     */
    private TransformToolPanel openTool(PhotoEditorActivity activity) {
        UiStateMenu menu = activity.getStateHandler().getStateModel(UiStateMenu.class);
        menu.openTool("imgly_tool_transform");
        EditorHost.settle(activity);
        return (TransformToolPanel) menu.getSelectedPanel();
    }

    /**
     * Aspects are searched in list order and the first match is returned; an unknown id fails the
     * test with an AssertionError carrying that id.
     */
    private AspectItem aspect(PhotoEditorActivity activity, String id) {
        for (AspectItem item : activity.getStateHandler().getSettings(UiConfigAspect.class).getAspects()) {
            if (id.equals(item.getId())) return item;
        }
        throw new AssertionError(id);
    }


    @Test
    public void oneToOneGivesASquareExportAndUndoRestoresTheCrop() throws Exception {
        PhotoEditorActivity activity = EditorHost.start(folder, 40, 30, Color.RED);
        TransformToolPanel panel = openTool(activity);
        TransformSettings transform = activity.getStateHandler().getSettings(TransformSettings.class);

        // On a 40 by 30 image, 1:1 gives a 30 by 30 crop, the largest square that the shorter side
        // allows.
        panel.onItemClick(aspect(activity, "imgly_crop_1_1"));
        FloatRect crop = transform.obtainCropRect();
        assertEquals(30f, crop.width(), 0.01f);
        assertEquals(30f, crop.height(), 0.01f);
        // Each obtained crop rectangle is recycled once it has been read, so every obtain is
        // paired with a recycle.
        crop.recycle();

        // Undo restores the full 40 pixel width.
        panel.undo();
        crop = transform.obtainCropRect();
        assertEquals(40f, crop.width(), 0.01f);
        crop.recycle();

        // The square is applied again before saving because the undo above removed it.
        panel.onItemClick(aspect(activity, "imgly_crop_1_1"));
        Bitmap saved = EditorHost.save(activity);
        assertEquals(30, saved.getWidth());
        assertEquals(30, saved.getHeight());
    }

    @Test
    public void aQuarterTurnSwapsTheExportsSides() throws Exception {
        PhotoEditorActivity activity = EditorHost.start(folder, 40, 30, Color.RED);
        // A single rotate on the 40 by 30 image is expected to save as 30 by 40.
        openTool(activity).rotate();

        Bitmap saved = EditorHost.save(activity);
        assertEquals(30, saved.getWidth());
        assertEquals(40, saved.getHeight());
    }

    @Test
    public void theCyclingEntrySetsNineSixteenAndFlipIsKept() throws Exception {
        PhotoEditorActivity activity = EditorHost.start(folder, 40, 30, Color.RED);
        TransformToolPanel panel = openTool(activity);
        TransformSettings transform = activity.getStateHandler().getSettings(TransformSettings.class);
        // The cast expects the 16:9 entry to be a CyclingItem.
        CyclingItem cycling = (CyclingItem) aspect(activity, "imgly_crop_16_9");

        panel.onItemClick(cycling);
        assertEquals("imgly_crop_16_9", transform.getAspect().getIdentifier());
        // next() advances the item, so the same item clicked a second time applies 9:16.
        cycling.next();
        panel.onItemClick(cycling);
        assertEquals("imgly_crop_9_16", transform.getAspect().getIdentifier());

        // The flip is applied after the aspect changes, and the horizontal flip flag must then
        // read true.
        panel.flip();
        assertTrue(transform.isHorizontalFlipped());
    }

    /** Opens the transform tool from the main menu, taps the aspect and drags the crop's top left corner. */
    private Bitmap dragTheTopLeftCorner(PhotoEditorActivity activity, String aspectId, float x0, float y0, float x1, float y1) {
        // The aspect is picked from the list view by its id before the corner drag.
        EditorHost.openTool(activity, "imgly_tool_transform");
        EditorHost.click(activity, R.id.imgly_aspect_list, item -> aspectId.equals(item.getId()));
        EditorHost.drag(activity, x0, y0, x1, y1);
        return EditorHost.save(activity);
    }

    @Test
    public void aFreeCropCornerDraggedInwardsCropsTheSavedImageThere() throws Exception {
        // The source is 100 by 100 red, with blue filling from (25, 25) to the bottom right
        // corner.
        Bitmap source = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        new Canvas(source).drawRect(25, 25, 100, 100, paint(Color.BLUE));
        File file = EditorHost.write(folder, "source.png", source, Bitmap.CompressFormat.PNG);
        // The drag takes the corner from (0, 0) to (25, 25). The export is then expected to be 75
        // by 75, give or take 1 pixel, with a blue top left pixel, so the crop begins inside the
        // blue area.
        Bitmap saved = dragTheTopLeftCorner(EditorHost.start(file, folder.newFile("out.png")), "imgly_crop_free", 0, 0, 25, 25);
        assertEquals(75, saved.getWidth(), 1);
        assertEquals(75, saved.getHeight(), 1);
        assertEquals(Color.BLUE, saved.getPixel(0, 0));
    }

    @Test
    public void aSquareCropStaysSquareWhenItsCornerIsDragged() throws Exception {
        // On a 100 by 60 image with a square crop, the corner is dragged from (20, 0) to (30, 20).
        // The export must be 50 wide, give or take 1, and exactly as tall as it is wide.
        PhotoEditorActivity activity = EditorHost.start(folder, 100, 60, Color.RED);
        Bitmap saved = dragTheTopLeftCorner(activity, "imgly_crop_1_1", 20, 0, 30, 20);
        assertEquals(50, saved.getWidth(), 1);
        assertEquals(saved.getWidth(), saved.getHeight());
    }

    /**
     * Only the colour is set, so the default fill style makes drawRect fill the rectangle.
     */
    private static Paint paint(int colour) {
        Paint paint = new Paint();
        paint.setColor(colour);
        return paint;
    }
}

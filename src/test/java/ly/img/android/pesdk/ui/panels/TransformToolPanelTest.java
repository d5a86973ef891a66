package ly.img.android.pesdk.ui.panels;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.File;
import java.io.IOException;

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
    private File output;

    @SuppressWarnings("deprecation")
    private PhotoEditorActivity start() throws IOException {
        output = new File(folder.getRoot(), "out.png");
        return EditorHost.start(folder, 40, 30, Color.RED);
    }

    private static void settle(Activity activity) {
        EditorHost.settle(activity);
    }

    private TransformToolPanel openTool(PhotoEditorActivity activity) {
        UiStateMenu menu = activity.getStateHandler().getStateModel(UiStateMenu.class);
        menu.openTool("imgly_tool_transform");
        settle(activity);
        return (TransformToolPanel) menu.getSelectedPanel();
    }

    private AspectItem aspect(PhotoEditorActivity activity, String id) {
        for (AspectItem item : activity.getStateHandler().getSettings(UiConfigAspect.class).getAspects()) {
            if (id.equals(item.getId())) return item;
        }
        throw new AssertionError(id);
    }

    /** Accepts the open tool, then saves. */
    private Bitmap save(PhotoEditorActivity activity) {
        activity.findViewById(R.id.imgly_button_save).performClick();
        settle(activity);
        activity.findViewById(R.id.imgly_button_save).performClick();
        settle(activity);
        return BitmapFactory.decodeFile(output.getPath());
    }

    @Test
    public void oneToOneGivesASquareExportAndUndoRestoresTheCrop() throws Exception {
        PhotoEditorActivity activity = start();
        TransformToolPanel panel = openTool(activity);
        TransformSettings transform = activity.getStateHandler().getSettings(TransformSettings.class);

        panel.onItemClick(aspect(activity, "imgly_crop_1_1"));
        FloatRect crop = transform.obtainCropRect();
        assertEquals(30f, crop.width(), 0.01f);
        assertEquals(30f, crop.height(), 0.01f);
        crop.recycle();

        panel.undo();
        crop = transform.obtainCropRect();
        assertEquals(40f, crop.width(), 0.01f);
        crop.recycle();

        panel.onItemClick(aspect(activity, "imgly_crop_1_1"));
        Bitmap saved = save(activity);
        assertEquals(30, saved.getWidth());
        assertEquals(30, saved.getHeight());
    }

    @Test
    public void aQuarterTurnSwapsTheExportsSides() throws Exception {
        PhotoEditorActivity activity = start();
        openTool(activity).rotate();

        Bitmap saved = save(activity);
        assertEquals(30, saved.getWidth());
        assertEquals(40, saved.getHeight());
    }

    @Test
    public void theCyclingEntrySetsNineSixteenAndFlipIsKept() throws Exception {
        PhotoEditorActivity activity = start();
        TransformToolPanel panel = openTool(activity);
        TransformSettings transform = activity.getStateHandler().getSettings(TransformSettings.class);
        CyclingItem cycling = (CyclingItem) aspect(activity, "imgly_crop_16_9");

        panel.onItemClick(cycling);
        assertEquals("imgly_crop_16_9", transform.getAspect().getIdentifier());
        cycling.next();
        panel.onItemClick(cycling);
        assertEquals("imgly_crop_9_16", transform.getAspect().getIdentifier());

        panel.flip();
        assertTrue(transform.isHorizontalFlipped());
    }
}

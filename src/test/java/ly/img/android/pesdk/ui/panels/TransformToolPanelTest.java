package ly.img.android.pesdk.ui.panels;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import geometry.FloatRect;
import items.AspectItem;
import items.CyclingItem;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.ui.activity.PhotoEditorActivity;
import ly.img.android.pesdk.ui.model.state.UiConfigAspect;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransformToolPanelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private TransformToolPanel openTool(PhotoEditorActivity activity) {
        UiStateMenu menu = activity.getStateHandler().getStateModel(UiStateMenu.class);
        menu.openTool("imgly_tool_transform");
        EditorHost.settle(activity);
        return (TransformToolPanel) menu.getSelectedPanel();
    }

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
        Bitmap saved = EditorHost.save(activity);
        assertEquals(30, saved.getWidth());
        assertEquals(30, saved.getHeight());
    }

    @Test
    public void aQuarterTurnSwapsTheExportsSides() throws Exception {
        PhotoEditorActivity activity = EditorHost.start(folder, 40, 30, Color.RED);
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

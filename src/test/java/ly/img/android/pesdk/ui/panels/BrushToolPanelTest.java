/*
 * Draws two strokes on the brush tool's preview and checks through the quick option list that item
 * 3 takes strokes back one at a time, down to none, and that item 2 brings them back in order.
 * Each step is checked by the painting's chunk count and one point of a chunk.
 */
package ly.img.android.pesdk.ui.panels;

import static org.junit.Assert.*;

import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ly.img.android.pesdk.R;
import ly.img.android.pesdk.backend.model.state.BrushSettings;
import ly.img.android.pesdk.ui.activity.PhotoEditorActivity;
import paint.Painting;

@RunWith(RobolectricTestRunner.class)
public class BrushToolPanelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void undoRemovesTheLastStrokeAndRedoBringsItBack() throws Exception {
        PhotoEditorActivity activity = EditorHost.start(folder, 40, 30, Color.GRAY);
        EditorHost.openTool(activity, "imgly_tool_brush");
        Painting painting = activity.getStateHandler().getStateModel(BrushSettings.class).getPainting();
        // Both drags start at the same point and end at y 15 and y 20 of the 30 pixel tall image.
        EditorHost.drag(activity, 10, 10, 30, 15);
        EditorHost.drag(activity, 10, 10, 30, 20);
        assertEquals(2, painting.getPaintChunks().size());
        // Index 7 of the second chunk's points is compared with its end y over the image height:
        // 20 / 30 ≈ 0.67, where the first stroke gives 15 / 30 = 0.5.
        assertEquals(20f / 30, painting.getPaintChunks().get(1).getPoints()[7], 0.01f);

        EditorHost.click(activity, R.id.imgly_brush_quick_option_list, item -> item.getItemId() == 3);
        assertEquals(1, painting.getPaintChunks().size());
        assertEquals(15f / 30, painting.getPaintChunks().get(0).getPoints()[7], 0.01f);
        EditorHost.click(activity, R.id.imgly_brush_quick_option_list, item -> item.getItemId() == 3);
        assertEquals("the first stroke is undone too", 0, painting.getPaintChunks().size());

        EditorHost.click(activity, R.id.imgly_brush_quick_option_list, item -> item.getItemId() == 2);
        EditorHost.click(activity, R.id.imgly_brush_quick_option_list, item -> item.getItemId() == 2);
        assertEquals(2, painting.getPaintChunks().size());
        assertEquals(20f / 30, painting.getPaintChunks().get(1).getPoints()[7], 0.01f);
    }
}

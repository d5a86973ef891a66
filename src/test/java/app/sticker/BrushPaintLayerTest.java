/*
 * Feeds synthetic touch drags into the brush layer of an export editor and checks what the
 * painting records. Nothing is recorded while the brush tool is inactive. Once it is active, each
 * drag becomes one chunk that keeps the colour and size set before it, with its points scaled to
 * the layer bounds.
 */
package app.sticker;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ly.img.android.pesdk.backend.layer.base.LayerHandler;
import ly.img.android.pesdk.backend.model.state.BrushSettings;
import ly.img.android.pesdk.utils.InputEvent;
import paint.PaintChunk;
import paint.Painting;

@RunWith(RobolectricTestRunner.class)
public class BrushPaintLayerTest {

    /**
     * Each motion event is wrapped in a pooled InputEvent and sent through the layer's transform
     * path. The motion is recycled straight afterwards, so the layer has to read it during the
     * call.
     */
    private static void touch(LayerHandler layer, int action, float x, float y) {
        MotionEvent motion = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        InputEvent event = InputEvent.obtain();
        event.setEvent(motion);
        layer.onTransform(event);
        motion.recycle();
    }

    /**
     * A drag is a down, a move and an up, from (10, 10) through (20, 15) to (30, 20).
     */
    private static void drag(LayerHandler layer) {
        touch(layer, MotionEvent.ACTION_DOWN, 10, 10);
        touch(layer, MotionEvent.ACTION_MOVE, 20, 15);
        touch(layer, MotionEvent.ACTION_UP, 30, 20);
    }

    @Test
    public void dragRecordsAChunkWithTheChosenBrushWhileTheBrushIsActive() throws Exception {
        ExportRun editor = new ExportRun(Color.WHITE);
        BrushSettings brush = editor.handler.getStateModel(BrushSettings.class);
        LayerHandler layer = brush.getLayerHandler();
        // The 40 by 40 bounds are what the recorded points are divided by.
        layer.setBounds(new Rect(0, 0, 40, 40));
        Painting painting = brush.getPainting();

        drag(layer);
        assertEquals("no painting while another tool is open", 0, painting.getPaintChunks().size());

        // Painting starts only after this, which is why the first drag left no chunk.
        brush.setActive(true, true);
        brush.setBrushColor(Color.RED);
        brush.setBrushSize(0.1f);
        drag(layer);
        // Changing the colour between drags must not alter the chunk already recorded, which stays
        // red.
        brush.setBrushColor(Color.BLUE);
        drag(layer);

        assertEquals(2, painting.getPaintChunks().size());
        PaintChunk first = painting.getPaintChunks().get(0);
        assertEquals(Color.RED, first.getBrush().getColor());
        assertEquals(0.1f, first.getBrush().getSize(), 0f);
        // Each touch point divided by 40 gives these values: 10/40 = 0.25, 15/40 = 0.375, 20/40 =
        // 0.5 and 30/40 = 0.75.
        assertArrayEquals(new float[]{0.25f, 0.25f, 0.5f, 0.375f, 0.75f, 0.5f}, first.getPoints(), 0f);
        assertFalse("the up event ends the stroke", painting.isPending());
        assertEquals(Color.BLUE, painting.getPaintChunks().get(1).getBrush().getColor());
    }
}

/*
 * Tests the focus settings through their touch layer and through export. One test sends down, move
 * and up events to the layer. It first drags the focus centre and then drags the inner ring to
 * widen it. Another test exports a uniform white image once per focus mode. A third checks the
 * radius scaling on a FocusSettings made without any editor.
 */
package app.sticker;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import ly.img.android.pesdk.backend.layer.base.LayerHandler;
import ly.img.android.pesdk.backend.model.state.FocusSettings;
import ly.img.android.pesdk.utils.InputEvent;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FocusLayerTest {

    /**
     * Builds each event with the same down and event time and no meta state. The layer must not
     * keep the MotionEvent after onTransform returns, because it is recycled right away.
     */
    private static void touch(LayerHandler layer, int action, float x, float y) {
        MotionEvent motion = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        InputEvent event = InputEvent.obtain();
        event.setEvent(motion);
        layer.onTransform(event);
        motion.recycle();
    }

    @Test
    public void dragMovesTheFocusAndDragOnTheRingResizesIt() throws Exception {
        ExportRun editor = new ExportRun(Color.WHITE, 400, 300);
        FocusSettings focus = editor.handler.getStateModel(FocusSettings.class);
        // Radial mode is set before the first export, so the layer that export prepares is a
        // radial one.
        focus.setFocusMode(FocusSettings.MODE.RADIAL);
        // The preview renders once before the user touches it: the layer knows the image's size.
        editor.export();
        LayerHandler layer = focus.getLayerHandler();

        touch(layer, MotionEvent.ACTION_DOWN, 200, 150);
        touch(layer, MotionEvent.ACTION_MOVE, 240, 180);
        touch(layer, MotionEvent.ACTION_UP, 240, 180);
        // Dragging from the centre (200, 150) to (240, 180) on the 400 x 300 image gives focus x =
        // 240 / 400 = 0.6 and y = 180 / 300 = 0.6.
        assertEquals(0.6, focus.getFocusX(), 1e-4);
        assertEquals(0.6, focus.getFocusY(), 1e-4);
        // An inner radius of 0.25 is what the settings hold before the ring is touched.
        assertEquals(0.25, focus.getScaledInnerRadius(), 1e-4);

        // The inner ring lies 0.25 of the shorter side (75 px) from the centre; dragging it 25 px out widens it.
        touch(layer, MotionEvent.ACTION_DOWN, 240 + 75, 180);
        touch(layer, MotionEvent.ACTION_MOVE, 240 + 100, 180);
        touch(layer, MotionEvent.ACTION_UP, 240 + 100, 180);
        // The ring ends 100 px from the centre, and 100 / 300 is the new radius as a share of the
        // shorter side.
        assertEquals(100.0 / 300, focus.getScaledInnerRadius(), 1e-4);
        // Resizing the ring must leave the centre where the first drag put it.
        assertEquals(0.6, focus.getFocusX(), 1e-4);
    }

    @Test
    public void exportRunsTheFocusOperationForEveryMode() throws Exception {
        ExportRun editor = new ExportRun(Color.WHITE);
        FocusSettings focus = editor.handler.getStateModel(FocusSettings.class);
        for (FocusSettings.MODE mode : FocusSettings.MODE.values()) {
            focus.setFocusMode(mode);
            Bitmap saved = editor.export();
            // The mode name is the message, so a failure shows which mode broke. Blurring an image
            // that is all one colour should still leave white at the centre (20, 15).
            assertEquals(mode.name(), 40, saved.getWidth());
            assertEquals(mode.name(), Color.WHITE, saved.getPixel(20, 15));
        }
    }

    @Test
    public void anInnerRadiusOfZeroKeepsTheOuterRadius() {
        // This test needs no StateHandler or export; it checks the settings object on its own.
        FocusSettings focus = new FocusSettings();
        focus.setFocusValues(0.5, 0.5, 0f, 0.0, 0.4);
        // The outer radius must come back as the 0.4 passed in.
        assertEquals(0.4, focus.getScaledOuterRadius(), 1e-6);
    }
}

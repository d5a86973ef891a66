/*
 * Feeds synthetic MotionEvents into InputEvent and checks the transform difference it reports. It
 * also maps a relative sprite through a scaling MatrixPool with TransformedVector.
 */
package ly.img.android.pesdk.utils;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import geometry.MatrixPool;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GestureTest {
  /**
   * Each event is a single-pointer down followed by a move, both with time 0 and meta state 0. The
   * assertions expect J() to be true after the down and false after the move.
   */
  private static InputEvent gesture(float startX, float startY, float x, float y) {
    InputEvent event = InputEvent.obtain();
    event.setEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, startX, startY, 0));
    assertTrue(event.J());
    event.setEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
    assertFalse(event.J());
    return event;
  }

  @Test public void dragTranslates() {
    // From (10, 10) to (40, 30): the expected 30 and 20 are 40−10 and 30−10, and the other fields
    // are expected to read 0 and 1.
    InputEvent.TransformDiff diff = gesture(10f, 10f, 40f, 30f).F().obtainTransformDifference();
    assertEquals(30f, diff.s, 0.001f);
    assertEquals(20f, diff.t, 0.001f);
    assertEquals(0f, diff.r, 0.001f);
    assertEquals(1f, diff.u, 0.001f);
  }

  @Test public void pinnedDragRotatesAndScalesAboutThePivot() {
    // With the pivot at (0, 0), the start (10, 0) lies 10 along x and the end (0, 20) lies 20
    // along y. That is a quarter turn and a doubled distance, hence the expected 90 and 2.
    InputEvent screen = gesture(10f, 0f, 0f, 20f).F();
    screen.T(0f, 0f);
    InputEvent.TransformDiff diff = screen.obtainTransformDifference();
    assertEquals(90f, diff.r, 0.001f);
    assertEquals(2f, diff.u, 0.001f);
    assertEquals(10f, diff.q, 0.001f);
    assertEquals(0f, diff.s, 0.001f);
  }

  @Test public void spriteTransformMapsRelativeValuesToTheScreen() {
    MatrixPool matrix = MatrixPool.obtain();
    // The matrix scales both axes by 2, and y0 is given a 100 by 50 size. The expected values
    // below follow from the relative inputs passed to n0 under that scale.
    matrix.setScale(2f, 2f);
    TransformedVector sprite = TransformedVector.POOL.obtain();
    sprite.y0(matrix, 100, 50);
    sprite.n0(0.5, 0.5, 0.2, 30f);
    assertEquals(100f, sprite.I(), 0.001f);
    assertEquals(50f, sprite.J(), 0.001f);
    assertEquals(20f, sprite.K(), 0.001f);
    assertEquals(30f, sprite.L(), 0.001f);
    sprite.i0(20f, 0f);
    assertEquals(0.6, sprite.O(), 0.0001);
    sprite.j0(40f);
    assertEquals(0.4, sprite.Q(), 0.0001);
  }
}

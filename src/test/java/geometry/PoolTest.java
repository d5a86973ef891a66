/*
 * Tests object pooling and geometry on FloatRect, MatrixPool and ScopedPool. A recycled object
 * comes back from the next obtain. A permanent rect does not go back into the pool. Recycling a
 * scope returns every object linked into it. The last two tests trace worked numbers through the
 * centred-rect factory and the point-to-point transform.
 */
package geometry;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PoolTest {
  @Test public void recycledRectComesBackEmpty() {
    FloatRect rect = FloatRect.obtain(1, 2, 3, 4);
    rect.recycle();
    FloatRect again = FloatRect.obtain();
    // The same instance comes back, and the values 1, 2, 3, 4 must have been cleared on recycle.
    assertSame(rect, again);
    assertTrue(again.isEmpty());
    FloatRect permanent = FloatRect.permanent(0f, 0f, 1f, 1f);
    permanent.recycle();
    // Recycling a permanent rect must not put it in the pool, so the next obtain hands out a
    // different object.
    assertNotSame(permanent, FloatRect.obtain());
  }

  @Test public void scopeRecyclesEverythingLinkedIntoIt() {
    ScopedPool pool = ScopedPool.obtain();
    FloatRect rect = FloatRect.fromPool(pool);
    MatrixPool matrix = MatrixPool.fromPool(pool);
    matrix.setScale(2f, 2f);
    pool.recycle();
    // A single recycle of the scope returns the matrix, the rect and the scope itself to their own
    // pools.
    assertSame(matrix, MatrixPool.obtain());
    assertSame(rect, FloatRect.obtain());
    assertSame(pool, ScopedPool.obtain());
  }

  @Test public void centeredRectFitsTheAspectIntoTheBox() {
    // Fits a 200 x 100 aspect into a 100 x 100 box. The width fills the box at 100, and the height
    // is 100 × 100 / 200 = 50, centred at (100 − 50) / 2 = 25 from the top.
    FloatRect rect = FloatRect.obtain(200.0, 100.0, 100f, 100f);
    assertEquals(0f, rect.left, 0f);
    assertEquals(25f, rect.top, 0f);
    assertEquals(100f, rect.right, 0f);
    assertEquals(75f, rect.bottom, 0f);
  }

  @Test public void transformMovesTheSourcePointOntoTheDestination() {
    MatrixPool matrix = MatrixPool.obtain();
    matrix.setTransform(2f, 0f, false, new float[]{10f, 10f}, new float[]{100f, 50f});
    float[] points = {10f, 10f, 20f, 10f};
    matrix.mapPoints(points);
    // The source point (10, 10) lands on (100, 50). The point 10 px to its right lands 20 px to
    // the right, at (120, 50), which matches the factor of 2.
    assertArrayEquals(new float[]{100f, 50f, 120f, 50f}, points, 0.001f);
    FloatRect rect = FloatRect.obtain(10, 10, 20, 20);
    matrix.mapRect(rect);
    // The 10 px wide rect maps to 20 px wide, again doubled.
    assertEquals(20f, rect.width(), 0.001f);
  }
}

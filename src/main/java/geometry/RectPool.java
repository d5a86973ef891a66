package geometry;

import android.graphics.Rect;

import java.util.ArrayDeque;

/** A pool of {@link Rect}s: take one with {@link #obtain}, give it back with {@link #recycle}. */
public final class RectPool {

  private static final ArrayDeque<Rect> POOL = new ArrayDeque<>();

  private RectPool() {
  }

  public static Rect obtain(int left, int top, int right, int bottom) {
    Rect rect;
    synchronized (POOL) {
      rect = POOL.poll();
    }
    if (rect == null) {
      rect = new Rect();
    }
    rect.set(left, top, right, bottom);
    return rect;
  }

  public static void recycle(Rect rect) {
    synchronized (POOL) {
      POOL.push(rect);
    }
  }
}

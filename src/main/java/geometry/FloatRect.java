package geometry;

import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayDeque;

/**
 * A pooled {@link RectF}: take one with {@code obtain(...)}, give it back with {@link #recycle()}.
 * A permanent rect is never pooled, so recycling it does nothing.
 */
public class FloatRect extends RectF implements ScopedPool.Link {

  private static final ArrayDeque<FloatRect> POOL = new ArrayDeque<>();

  private boolean permanent = false;
  private ScopedPool.Link next;

  protected FloatRect() {
  }

  public static FloatRect obtain() {
    FloatRect rect;
    synchronized (POOL) {
      rect = POOL.poll();
    }
    if (rect == null) {
      return new FloatRect();
    }
    rect.setEmpty();
    return rect;
  }

  public static FloatRect obtain(Rect source) {
    FloatRect rect = obtain();
    rect.set(source);
    return rect;
  }

  public static FloatRect obtain(int left, int top, int right, int bottom) {
    FloatRect rect = obtain();
    rect.set(left, top, right, bottom);
    return rect;
  }

  /** A rect of the aspect width : height that fits into maxWidth x maxHeight, centred in it. */
  public static FloatRect obtain(double width, double height, float maxWidth, float maxHeight) {
    return generateCenteredRect(obtain(), width, height, maxWidth, maxHeight, false);
  }

  public static FloatRect obtain(int width, int height, float maxWidth, float maxHeight) {
    return obtain((double) width, (double) height, maxWidth, maxHeight);
  }

  /** A rect obtained into the pool scope, which recycles it with the scope. */
  public static FloatRect fromPool(ScopedPool pool) {
    FloatRect rect = obtain();
    pool.tail().link(rect);
    pool.setTail(rect);
    return rect;
  }

  public static FloatRect permanent(float left, float top, float right, float bottom) {
    FloatRect rect = new FloatRect();
    rect.permanent = true;
    rect.set(left, top, right, bottom);
    return rect;
  }

  /**
   * Sets out to the aspect width : height scaled to fit into (or, with fill, to cover) a box of
   * maxWidth x maxHeight, centred on the box. A 200 x 100 aspect in a 100 x 100 box gives
   * (0, 25, 100, 75).
   */
  public static FloatRect generateCenteredRect(FloatRect out, double width, double height, float maxWidth, float maxHeight, boolean fill) {
    double scaleX = maxWidth / width;
    double scaleY = maxHeight / height;
    double scale = fill ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
    // An aspect with a side of 0 (a sprite not laid out yet) has no shape to scale: an empty rect at the centre.
    if (width <= 0 || height <= 0) scale = 0;
    float rectWidth = (float) (width * scale);
    float rectHeight = (float) (height * scale);
    float left = (maxWidth - rectWidth) / 2f;
    float top = (maxHeight - rectHeight) / 2f;
    out.set(left, top, left + rectWidth, top + rectHeight);
    return out;
  }

  @Override
  public void recycle() {
    if (!permanent) {
      synchronized (POOL) {
        POOL.push(this);
      }
    }
  }

  @Override
  public void link(ScopedPool.Link next) {
    this.next = next;
  }

  @Override
  public ScopedPool.Link next() {
    return next;
  }

  public FloatRect moveCenterTo(float x, float y) {
    offset(x - centerX(), y - centerY());
    return this;
  }

  /** Writes the corners as a triangle strip: left top, left bottom, right top, right bottom. */
  public void fillCorners(float[] corners) {
    corners[0] = left;
    corners[1] = top;
    corners[2] = left;
    corners[3] = bottom;
    corners[4] = right;
    corners[5] = top;
    corners[6] = right;
    corners[7] = bottom;
  }

  /** Grows the rect by margin on every side (a negative margin shrinks it). */
  public FloatRect addMargin(float margin) {
    inset(-margin, -margin);
    return this;
  }

  /** Multiplies every edge by scale, so the rect scales about the origin. */
  public void setScale(float scale) {
    left *= scale;
    top *= scale;
    right *= scale;
    bottom *= scale;
  }

  public Rect toRect() {
    Rect rect = new Rect();
    round(rect);
    return rect;
  }

  public void setFrom(RectF source) {
    set(source);
  }

  public void setBounds(float left, float top, float right, float bottom) {
    set(left, top, right, bottom);
  }

  public float left() {
    return left;
  }

  public float top() {
    return top;
  }

  public float right() {
    return right;
  }

  public float bottom() {
    return bottom;
  }

  public float getLeft() {
    return left;
  }

  public float getTop() {
    return top;
  }

  public float getRight() {
    return right;
  }

  public float getBottom() {
    return bottom;
  }

  public void setTop(float top) {
    this.top = top;
  }

  public void setBottom(float bottom) {
    this.bottom = bottom;
  }

  /** The aspect ratio, width / height. */
  public double getAspectRatio() {
    return (double) width() / height();
  }

  public float getWidth() {
    return width();
  }

  public float getHeight() {
    return height();
  }
}

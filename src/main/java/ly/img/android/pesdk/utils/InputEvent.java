package ly.img.android.pesdk.utils;

import android.graphics.Matrix;
import android.view.MotionEvent;

import java.util.ArrayDeque;

import geometry.FloatRect;
import geometry.MatrixPool;
import geometry.ScopedPool;

/**
 * A touch gesture as the layers see it: the positions of the first two pointers now and at the
 * start of the gesture. The start is taken again whenever a pointer goes down or up, so the
 * transform difference always describes the movement of the pointers that are still down.
 * The positions are read in the image's coordinates, those of {@link #F()} in the screen's.
 */
public class InputEvent {

  private static final ArrayDeque<InputEvent> POOL = new ArrayDeque<>();

  private int action = MotionEvent.ACTION_CANCEL;
  private int pointerCount = 0;
  private boolean start = false;
  private final float[] positions = new float[4];
  private final float[] startPositions = new float[4];
  private boolean pinned = false;
  private float pivotX;
  private float pivotY;
  /** The event a copy of F() was made of: a pivot pinned on the copy pins it too, so the next F() keeps it. */
  private InputEvent source;
  /** Maps the screen into the image. */
  private final Matrix toImage = new Matrix();
  private boolean screen = false;

  protected InputEvent() {
  }

  public static InputEvent obtain() {
    InputEvent event;
    synchronized (POOL) {
      event = POOL.poll();
    }
    if (event == null) {
      return new InputEvent();
    }
    event.pinned = false;
    event.source = null;
    event.screen = false;
    return event;
  }

  /** Takes the next motion event of the gesture, in screen coordinates that toImage maps into the image. */
  public void setEvent(MotionEvent event, Matrix toImage) {
    this.toImage.set(toImage);
    setEvent(event);
  }

  /** Takes the next motion event of the gesture. */
  public void setEvent(MotionEvent event) {
    action = event.getActionMasked();
    int skipped = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
    pointerCount = 0;
    for (int i = 0; i < event.getPointerCount() && pointerCount < 2; i++) {
      if (i != skipped) {
        positions[pointerCount * 2] = event.getX(i);
        positions[pointerCount * 2 + 1] = event.getY(i);
        pointerCount++;
      }
    }
    // A pivot holds for one motion event: the layers pin it again on each.
    pinned = false;
    start = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP;
    if (start) {
      System.arraycopy(positions, 0, startPositions, 0, 4);
    }
  }

  public void recycle() {
    synchronized (POOL) {
      POOL.push(this);
    }
  }

  /** The masked action, as {@link MotionEvent#getActionMasked()}. */
  public int A() {
    return action;
  }

  /** Writes the position of the first pointer into out. */
  public float[] B(float[] out) {
    out[0] = positions[0];
    out[1] = positions[1];
    if (!screen) toImage.mapPoints(out);
    return out;
  }

  /** The number of pointers down, at most two. */
  public int C() {
    return pointerCount;
  }

  public float[] getPosition(int index) {
    float[] position = {positions[index * 2], positions[index * 2 + 1]};
    if (!screen) toImage.mapPoints(position);
    return position;
  }

  /** True when the gesture starts, or starts again because a pointer went down or up. */
  public boolean J() {
    return start;
  }

  /** True when the gesture ends. */
  public boolean L() {
    return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
  }

  /** Whether the pointer at index on the screen, mapped back through matrix, lies inside limit. */
  public boolean K(int index, FloatRect limit, MatrixPool matrix) {
    float[] position = {positions[index * 2], positions[index * 2 + 1]};
    MatrixPool inverse = matrix.inverted();
    inverse.mapPoints(position);
    inverse.recycle();
    return limit.contains(position[0], position[1]);
  }

  /** A pooled copy in screen coordinates; the caller recycles it. */
  public InputEvent F() {
    InputEvent copy = obtain();
    copy.action = action;
    copy.pointerCount = pointerCount;
    copy.start = start;
    System.arraycopy(positions, 0, copy.positions, 0, 4);
    System.arraycopy(startPositions, 0, copy.startPositions, 0, 4);
    copy.pinned = pinned;
    copy.pivotX = pivotX;
    copy.pivotY = pivotY;
    copy.source = this;
    copy.screen = true;
    return copy;
  }

  /**
   * Pins the gesture to the pivot (x, y): the first pointer then rotates and scales about it and
   * the gesture no longer translates.
   */
  public void T(float x, float y) {
    pinned = true;
    pivotX = x;
    pivotY = y;
    if (source != null) source.T(x, y);
  }

  /** The change from the start of the gesture to now; the caller recycles it. */
  public TransformDiff obtainTransformDifference() {
    TransformDiff diff = TransformDiff.obtain();
    float startX;
    float startY;
    float currentX;
    float currentY;
    if (pinned) {
      startX = startPositions[0] - pivotX;
      startY = startPositions[1] - pivotY;
      currentX = positions[0] - pivotX;
      currentY = positions[1] - pivotY;
    } else if (pointerCount > 1) {
      diff.s = (positions[0] + positions[2] - startPositions[0] - startPositions[2]) / 2f;
      diff.t = (positions[1] + positions[3] - startPositions[1] - startPositions[3]) / 2f;
      startX = startPositions[2] - startPositions[0];
      startY = startPositions[3] - startPositions[1];
      currentX = positions[2] - positions[0];
      currentY = positions[3] - positions[1];
    } else {
      diff.s = positions[0] - startPositions[0];
      diff.t = positions[1] - startPositions[1];
      startX = 0;
      startY = 0;
      currentX = 0;
      currentY = 0;
    }
    float startLength = (float) Math.hypot(startX, startY);
    float currentLength = (float) Math.hypot(currentX, currentY);
    if (startLength > 0 && currentLength > 0) {
      float rotation = (float) Math.toDegrees(Math.atan2(currentY, currentX) - Math.atan2(startY, startX));
      diff.r = rotation > 180 ? rotation - 360 : (rotation <= -180 ? rotation + 360 : rotation);
      diff.u = currentLength / startLength;
    }
    diff.p = currentLength;
    diff.q = currentLength - startLength;
    diff.v = startPositions[0];
    diff.w = startPositions[1];
    diff.x = positions[0];
    diff.y = positions[1];
    return diff;
  }

  /**
   * The change of a gesture: p the length of its lever (pointer to pointer, or pointer to pivot),
   * q the change of that length, r the rotation in degrees, s and t the translation, u the scale,
   * (v, w) the first pointer at the start and (x, y) the first pointer now.
   */
  public static class TransformDiff implements ScopedPool.Link {

    private static final ArrayDeque<TransformDiff> POOL = new ArrayDeque<>();

    public float p;
    public float q;
    public float r;
    public float s;
    public float t;
    public float u;
    public float v;
    public float w;
    public float x;
    public float y;
    private ScopedPool.Link next;

    static TransformDiff obtain() {
      TransformDiff diff;
      synchronized (POOL) {
        diff = POOL.poll();
      }
      if (diff == null) {
        diff = new TransformDiff();
      }
      diff.p = diff.q = diff.r = diff.s = diff.t = diff.v = diff.w = diff.x = diff.y = 0f;
      diff.u = 1f;
      return diff;
    }

    @Override
    public void recycle() {
      synchronized (POOL) {
        POOL.push(this);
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
  }
}

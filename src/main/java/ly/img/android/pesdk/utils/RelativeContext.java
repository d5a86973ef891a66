package ly.img.android.pesdk.utils;

import android.graphics.Rect;

/** Relates points to a rect: (0, 0) is its top left corner and (1, 1) its bottom right one. */
public class RelativeContext {

  private final Rect rect;

  public RelativeContext(Rect rect) {
    this.rect = new Rect(rect);
  }

  /** A new array with the point (x, y pairs) turned into fractions of the rect. */
  public float[] toRelative(float[] points) {
    float[] relative = new float[points.length];
    for (int i = 0; i + 1 < points.length; i += 2) {
      relative[i] = (points[i] - rect.left) / rect.width();
      relative[i + 1] = (points[i + 1] - rect.top) / rect.height();
    }
    return relative;
  }
}

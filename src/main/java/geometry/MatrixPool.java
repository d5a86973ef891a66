package geometry;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

import java.util.ArrayDeque;

/**
 * A pooled {@link Matrix}: take one with {@code obtain(...)}, give it back with {@link #recycle()}.
 * A permanent matrix is never pooled, so recycling it does nothing.
 */
public class MatrixPool extends Matrix implements ScopedPool.Link {

  private static final ArrayDeque<MatrixPool> POOL = new ArrayDeque<>();

  /** Interpolates every matrix value linearly; the result is one matrix reused by each call. */
  public static final TypeEvaluator<MatrixPool> TYPE_EVALUATOR = new TypeEvaluator<MatrixPool>() {
    private final MatrixPool result = permanent();
    private final float[] startValues = new float[9];
    private final float[] endValues = new float[9];

    @Override
    public MatrixPool evaluate(float fraction, MatrixPool startValue, MatrixPool endValue) {
      startValue.getValues(startValues);
      endValue.getValues(endValues);
      for (int i = 0; i < 9; i++) {
        startValues[i] += fraction * (endValues[i] - startValues[i]);
      }
      result.setValues(startValues);
      return result;
    }
  };

  private boolean permanent = false;
  private ScopedPool.Link next;
  private final float[] vector = new float[2];

  protected MatrixPool() {
  }

  public static MatrixPool obtain() {
    MatrixPool matrix;
    synchronized (POOL) {
      matrix = POOL.poll();
    }
    if (matrix == null) {
      return new MatrixPool();
    }
    matrix.reset();
    return matrix;
  }

  /** A pooled copy of source, or the identity if source is null. */
  public static MatrixPool obtain(Matrix source) {
    MatrixPool matrix = obtain();
    if (source != null) {
      matrix.set(source);
    }
    return matrix;
  }

  /** A matrix obtained into the pool scope, which recycles it with the scope. */
  public static MatrixPool fromPool(ScopedPool pool) {
    MatrixPool matrix = obtain();
    pool.tail().link(matrix);
    pool.setTail(matrix);
    return matrix;
  }

  public static MatrixPool permanent() {
    MatrixPool matrix = new MatrixPool();
    matrix.permanent = true;
    return matrix;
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

  /** A pooled inverse of this matrix (the identity if it cannot be inverted). */
  public MatrixPool inverted() {
    MatrixPool inverse = obtain();
    invert(inverse);
    return inverse;
  }

  /** Maps the points of source (x, y pairs) onto those of destination. */
  public boolean setPolyToPoly(float[] source, float[] destination) {
    return setPolyToPoly(source, 0, destination, 0, Math.min(source.length, destination.length) / 2);
  }

  /**
   * Scales by scale (mirrored horizontally when flip is set) and rotates by rotation degrees about
   * the source position, which is moved onto the destination position.
   */
  public void setTransform(float scale, float rotation, boolean flip, float[] sourcePosition, float[] destinationPosition) {
    setTranslate(-sourcePosition[0], -sourcePosition[1]);
    postScale(flip ? -scale : scale, scale);
    postRotate(rotation);
    postTranslate(destinationPosition[0], destinationPosition[1]);
  }

  /** The direction of angle degrees as this matrix maps it, in degrees. */
  public float mapAngle(float angle) {
    double radians = Math.toRadians(angle);
    vector[0] = (float) Math.cos(radians);
    vector[1] = (float) Math.sin(radians);
    mapVectors(vector);
    return (float) Math.toDegrees(Math.atan2(vector[1], vector[0]));
  }

  /** Whether this matrix mirrors, that is, turns the orientation of the plane around. */
  public boolean isMirrored() {
    float[] values = new float[9];
    getValues(values);
    return values[MSCALE_X] * values[MSCALE_Y] - values[MSKEW_X] * values[MSKEW_Y] < 0;
  }
}

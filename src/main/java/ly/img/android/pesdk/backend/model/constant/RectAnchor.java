/*
 * Describes the eight anchor points of a FloatRect, four corners and four edge midpoints. For each
 * one it gives its position on a given rectangle and its neighbouring and opposite anchors. Each
 * constant overrides the five abstract methods, so every anchor answers getX, getY and the three
 * neighbour queries without a switch. getCoordinates combines getX and getY into a pair, and
 * CLOCKWISE_ANCHORS walks the corners in order.
 */
package ly.img.android.pesdk.backend.model.constant;

import geometry.FloatRect;

/**
 * Rectangle anchors.
 * <br>Used for indicating the anchor of a {@link FloatRect}
 * <br>The list holds the following elements.
 * <p>
 * TOP_LEFT, TOP_RIGHT, BOTTOM_RIGHT, BOTTOM_LEFT <br>
 * TOP, RIGHT, BOTTOM, LEFT <br>
 */
public enum RectAnchor {
  /**
   * For a corner, getAdjacentFirst gives the corner on the same horizontal edge, getAdjacentSecond
   * the one on the same vertical edge, and getOpposite the diagonal corner. For example, TOP_LEFT
   * gives TOP_RIGHT, BOTTOM_LEFT and BOTTOM_RIGHT.
   */
  TOP_LEFT {
    @Override
    public float getX(FloatRect rectF) {
      return rectF.getLeft();
    }

    @Override
    public float getY(FloatRect rectF) {
      return rectF.getTop();
    }

    @Override
    public RectAnchor getAdjacentFirst() {
      return TOP_RIGHT;
    }

    @Override
    public RectAnchor getOpposite() {
      return BOTTOM_RIGHT;
    }

    @Override
    public RectAnchor getAdjacentSecond() {
      return BOTTOM_LEFT;
    }
  },
  /**
   * For TOP and BOTTOM the adjacent anchors are RIGHT then LEFT; for LEFT and RIGHT they are
   * BOTTOM then TOP. The opposite is always the parallel edge.
   */
  TOP {
    @Override
    public float getX(FloatRect rectF) {
      return rectF.centerX();
    }

    @Override
    public float getY(FloatRect rectF) {
      return rectF.getTop();
    }

    @Override
    public RectAnchor getAdjacentFirst() {
      return RIGHT;
    }

    @Override
    public RectAnchor getOpposite() {
      return BOTTOM;
    }

    @Override
    public RectAnchor getAdjacentSecond() {
      return LEFT;
    }
  },
  LEFT {
    @Override
    public float getX(FloatRect rectF) {
      return rectF.getLeft();
    }

    @Override
    public float getY(FloatRect rectF) {
      return rectF.centerY();
    }

    @Override
    public RectAnchor getAdjacentFirst() {
      return BOTTOM;
    }

    @Override
    public RectAnchor getOpposite() {
      return RIGHT;
    }

    @Override
    public RectAnchor getAdjacentSecond() {
      return TOP;
    }
  },
  RIGHT {
    @Override
    public float getX(FloatRect rectF) {
      return rectF.getRight();
    }

    @Override
    public float getY(FloatRect rectF) {
      return rectF.centerY();
    }

    @Override
    public RectAnchor getAdjacentFirst() {
      return BOTTOM;
    }

    @Override
    public RectAnchor getOpposite() {
      return LEFT;
    }

    @Override
    public RectAnchor getAdjacentSecond() {
      return TOP;
    }
  },
  BOTTOM {
    @Override
    public float getX(FloatRect rectF) {
      return rectF.centerX();
    }

    @Override
    public float getY(FloatRect rectF) {
      return rectF.getBottom();
    }

    @Override
    public RectAnchor getAdjacentFirst() {
      return RIGHT;
    }

    @Override
    public RectAnchor getOpposite() {
      return TOP;
    }

    @Override
    public RectAnchor getAdjacentSecond() {
      return LEFT;
    }
  },
  TOP_RIGHT {
    @Override
    public float getX(FloatRect rectF) {
      return rectF.getRight();
    }

    @Override
    public float getY(FloatRect rectF) {
      return rectF.getTop();
    }

    @Override
    public RectAnchor getAdjacentFirst() {
      return TOP_LEFT;
    }

    @Override
    public RectAnchor getOpposite() {
      return BOTTOM_LEFT;
    }

    @Override
    public RectAnchor getAdjacentSecond() {
      return BOTTOM_RIGHT;
    }
  },
  BOTTOM_RIGHT {
    @Override
    public float getX(FloatRect rectF) {
      return rectF.getRight();
    }

    @Override
    public float getY(FloatRect rectF) {
      return rectF.getBottom();
    }

    @Override
    public RectAnchor getAdjacentFirst() {
      return BOTTOM_LEFT;
    }

    @Override
    public RectAnchor getOpposite() {
      return TOP_LEFT;
    }

    @Override
    public RectAnchor getAdjacentSecond() {
      return TOP_RIGHT;
    }
  },
  BOTTOM_LEFT {
    @Override
    public float getX(FloatRect rectF) {
      return rectF.getLeft();
    }

    @Override
    public float getY(FloatRect rectF) {
      return rectF.getBottom();
    }

    @Override
    public RectAnchor getAdjacentFirst() {
      return BOTTOM_RIGHT;
    }

    @Override
    public RectAnchor getOpposite() {
      return TOP_RIGHT;
    }

    @Override
    public RectAnchor getAdjacentSecond() {
      return TOP_LEFT;
    }
  };

  /**
   * Corners in order TL, TR, BR, BL: each entry shares an edge with the next, and the last with
   * the first, so stepping through closes a loop around the rectangle. values() uses the
   * declaration order above, not this one.
   */
  public static final RectAnchor[] CLOCKWISE_ANCHORS = new RectAnchor[] {
    RectAnchor.TOP_LEFT, //
    RectAnchor.TOP_RIGHT, //
    RectAnchor.BOTTOM_RIGHT, //
    RectAnchor.BOTTOM_LEFT, //
  };

  /**
   * Returns a new two-element array {x, y} on each call. For left 10, top 20, right 110 and bottom
   * 70, BOTTOM_RIGHT yields {110, 70}.
   */
  public final float[] getCoordinates(FloatRect rectF) {
    return new float[] {getX(rectF), getY(rectF),};
  }

  public abstract float getX(FloatRect rectF);

  public abstract float getY(FloatRect rectF);

  public abstract RectAnchor getAdjacentFirst();

  /**
   * Applying getOpposite twice returns the starting anchor for all eight constants.
   */
  public abstract RectAnchor getOpposite();

  public abstract RectAnchor getAdjacentSecond();

}

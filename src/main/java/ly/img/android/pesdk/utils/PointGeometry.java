package ly.img.android.pesdk.utils;

/**
 * Plane geometry of two points.
 */
public final class PointGeometry {

    private PointGeometry() {
    }

    /**
     * @return the distance between (x1, y1) and (x2, y2).
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * @return the angle in degrees of the line from (x1, y1) to (x2, y2), 0 along the x axis, 90 along y.
     */
    public static float angle(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }
}

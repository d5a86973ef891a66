package ly.img.android.pesdk.utils;

/**
 * Gesture geometry about a centre.
 */
public final class GestureGeometry {

    private GestureGeometry() {
    }

    /**
     * @return how much farther from the centre (x, y) the first pointer of the gesture is now than at its start;
     * negative when it came closer.
     */
    public static float distanceChange(InputEvent.TransformDiff diff, float x, float y) {
        return (float) (Math.hypot(diff.x - x, diff.y - y) - Math.hypot(diff.v - x, diff.w - y));
    }
}

package sticker;

/**
 * Class-wide snapping values of the snap guide layer, set by the configuration before the editor
 * starts (ly.img.android.sdk.config.Configuration). A NaN distance means no snapping on that side.
 */
public final class SnapLayerRenderer {

    public static float snapThreshold = 10f;

    private static float[] rotationSnapAngles = {0f, 45f, 90f, 135f, 180f, 225f, 270f, 315f, 360f};
    private static float maxSize = 0.05f;
    private static float strokeWidth = 0.05f;
    private static float shadowDx = 0.05f;
    private static float shadowDy = 0.05f;
    private static boolean useShadow = true;
    private static boolean useFilter = true;

    private SnapLayerRenderer() {
    }

    public static void setRotationSnapAngles(float[] angles) {
        rotationSnapAngles = angles;
    }

    public static void setMaxSize(float value) {
        maxSize = value;
    }

    public static void setStrokeWidth(float value) {
        strokeWidth = value;
    }

    public static void setShadowDx(float value) {
        shadowDx = value;
    }

    public static void setShadowDy(float value) {
        shadowDy = value;
    }

    public static void setUseShadow(boolean value) {
        useShadow = value;
    }

    public static void setUseFilter(boolean value) {
        useFilter = value;
    }
}

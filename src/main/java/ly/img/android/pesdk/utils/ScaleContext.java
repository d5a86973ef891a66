package ly.img.android.pesdk.utils;

import android.graphics.Matrix;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The focus of a tilt-shift blur placed on the canvas: centre, rotation and radii in canvas pixels, made from
 * the image-relative focus settings. Taken from {@link #POOL} and handed back with {@link #recycle()}.
 */
public class ScaleContext {

    public static final Pool POOL = new Pool();

    private final Matrix matrix = new Matrix();
    private final float[] point = new float[2];
    private float width;
    private float height;
    private float centerX;
    private float centerY;
    private float rotation;
    private float innerRadius;
    private float outerRadius;

    /**
     * @param canvasMatrix maps image pixels to the canvas.
     * @param width        the image width.
     * @param height       the image height.
     */
    public void setup(Matrix canvasMatrix, float width, float height) {
        matrix.set(canvasMatrix);
        this.width = width;
        this.height = height;
    }

    /**
     * @param x           the centre's x, relative to the image width.
     * @param y           the centre's y, relative to the image height.
     * @param innerRadius the sharp radius, relative to the longer image side.
     * @param outerRadius the radius where the blur is full, relative to the longer image side.
     * @param angle       the rotation in degrees on the image.
     */
    public void setFocusParams(double x, double y, double innerRadius, double outerRadius, float angle) {
        point[0] = (float) (x * width);
        point[1] = (float) (y * height);
        matrix.mapPoints(point);
        centerX = point[0];
        centerY = point[1];
        float size = Math.max(width, height);
        this.innerRadius = matrix.mapRadius((float) (innerRadius * size));
        this.outerRadius = matrix.mapRadius((float) (outerRadius * size));
        // The direction of the image's x axis on the canvas adds the canvas rotation.
        point[0] = 1f;
        point[1] = 0f;
        matrix.mapVectors(point);
        rotation = angle + (float) Math.toDegrees(Math.atan2(point[1], point[0]));
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getRotation() {
        return rotation;
    }

    public float getInnerRadius() {
        return innerRadius;
    }

    public float getOuterRadius() {
        return outerRadius;
    }

    /**
     * Hands this context back to the pool.
     */
    public void recycle() {
        POOL.recycled.offer(this);
    }

    /**
     * Keeps recycled contexts for reuse.
     */
    public static final class Pool {

        private final ConcurrentLinkedQueue<ScaleContext> recycled = new ConcurrentLinkedQueue<>();

        private Pool() {
        }

        /**
         * @return a recycled context, or a new one if none is left.
         */
        public ScaleContext obtain() {
            ScaleContext context = recycled.poll();
            return context != null ? context : new ScaleContext();
        }
    }
}

package app.frame;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import geometry.FloatRect;
import ly.img.android.AppContext;

/**
 * A part of an on-image control, placed inside its frame: the point at (pivot + origin) times its
 * size sits at (x, y), and it is turned by rotation degrees about that point. Sizes are pixels,
 * scale is the display density.
 */
public abstract class TransformBase {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Maps this part's frame onto the screen. */
    protected final Matrix matrix = new Matrix();
    protected final float[] pivot = {0f, 0f};
    protected final float[] origin = {0f, 0f};

    private float x;
    private float y;
    private float width;
    private float height;
    private float rotation;
    private float frameRotation;
    private boolean flipEnabled;

    public float getScale() {
        return AppContext.getAppResource().getDisplayMetrics().density;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWidthPx() {
        return width;
    }

    public float getHeightPx() {
        return height;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /** The rotation on screen: this part's own plus its frame's. */
    public float getAbsoluteRotation() {
        return getRotation() + frameRotation;
    }

    void setFrameTransform(Matrix frameMatrix, float frameRotation) {
        matrix.set(frameMatrix);
        this.frameRotation = frameRotation;
    }

    public boolean getFlipEnabled() {
        return flipEnabled;
    }

    public void setFlipEnabled(boolean flipEnabled) {
        this.flipEnabled = flipEnabled;
    }

    protected void drawContent(Canvas canvas) {
    }

    /** Draws this part at its place; the canvas is in frame coordinates. */
    void drawAt(Canvas canvas) {
        canvas.save();
        canvas.translate(x, y);
        canvas.rotate(getRotation());
        canvas.translate(-(pivot[0] + origin[0]) * getWidthPx(), -(pivot[1] + origin[1]) * getHeightPx());
        drawContent(canvas);
        canvas.restore();
    }

    /** The axis-aligned bounds of this part in frame coordinates; the caller recycles them. */
    public FloatRect bounds() {
        FloatRect rect = FloatRect.obtain();
        rect.set(0f, 0f, getWidthPx(), getHeightPx());
        Matrix place = new Matrix();
        place.setTranslate(-(pivot[0] + origin[0]) * getWidthPx(), -(pivot[1] + origin[1]) * getHeightPx());
        place.postRotate(getRotation());
        place.postTranslate(x, y);
        place.mapRect(rect);
        return rect;
    }
}

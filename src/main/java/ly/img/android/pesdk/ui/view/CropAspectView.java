/*
 * Draws the outline of the largest rectangle with width-to-height ratio aspect that fits, centred,
 * inside the view less a stroke-width margin on each side. The constructor sets a white
 * anti-aliased stroke two density-independent pixels wide, and setAspect stores the ratio and
 * invalidates the view so onDraw repaints it. A non-positive aspect or a view too small for the
 * margin draws nothing.
 */
package ly.img.android.pesdk.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Preview of a crop aspect in a list entry: the outline of a rect of {@link #getAspect()} (width / height),
 * fitted into the view.
 */
public class CropAspectView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float aspect = 1f;

    public CropAspectView(Context context) {
        this(context, null);
    }

    public CropAspectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFFFFFF);
    }

    public float getAspect() {
        return aspect;
    }

    public void setAspect(float aspect) {
        this.aspect = aspect;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        float width = getWidth() - 2 * inset;
        float height = getHeight() - 2 * inset;
        if (width <= 0 || height <= 0 || aspect <= 0) {
            return;
        }
        // For example, a 100 by 60 inner area with aspect 2 gives width min(100, 120) = 100 and
        // height 50.
        float rectWidth = Math.min(width, height * aspect);
        float rectHeight = rectWidth / aspect;
        float left = (getWidth() - rectWidth) / 2f;
        float top = (getHeight() - rectHeight) / 2f;
        canvas.drawRect(left, top, left + rectWidth, top + rectHeight, paint);
    }
}

/*
 * Contract for a drawable overlay: an enabled flag plus drawing onto an Android Canvas.
 */
package ly.img.android.pesdk.backend.views;

import android.graphics.Canvas;

public interface CanvasOverlay {
    boolean isEnabled();

    void draw(Canvas canvas);
}

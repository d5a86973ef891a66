package ly.img.android.opengl.canvas;

import android.graphics.RectF;

/**
 * Stand-in for the OpenGL renderer: a scissor box. set() sets it, enable() enables and disable()
 * disables it. Bitmap copies are not clipped by it.
 */
public class GlScissor {
    public GlScissor set(RectF rect, RectF region) {
        return this;
    }

    public void enable() {
    }

    public void disable() {
    }
}

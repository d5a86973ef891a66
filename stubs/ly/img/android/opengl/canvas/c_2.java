package ly.img.android.opengl.canvas;

import android.graphics.RectF;

/**
 * Stand-in for the OpenGL renderer: a scissor box (obfuscated name as called). i() sets it,
 * g() enables and f() disables it. Bitmap copies are not clipped by it.
 */
public class c_2 {
    public c_2 i(RectF rect, RectF region) {
        return this;
    }

    public void g() {
    }

    public void f() {
    }
}

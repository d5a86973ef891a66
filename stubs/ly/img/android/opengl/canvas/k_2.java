package ly.img.android.opengl.canvas;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Stand-in for the OpenGL renderer: a layer quad (obfuscated name as called). n() places it like
 * {@link GlLayerRect#m}; f() enables a program, j() draws, e() disables.
 */
public class k_2 extends GlLayerRect {
    public k_2(boolean isStatic) {
    }

    public void n(RectF rect, Matrix matrix, RectF region) {
        m(rect, matrix, region);
    }
}

package oc;

import android.graphics.Canvas;

import ly.img.android.opengl.GlStandIn;

/**
 * Stand-in for the OpenGL renderer: a texture drawn with an Android Canvas (obfuscated name as
 * called). G() = set size, J() = lock a canvas (null while empty), K() = unlock, y() = filter.
 */
public class b_2 extends a_2 {
    public b_2() {
    }

    public b_2(int width, int height) {
        G(width, height);
    }

    public void G(int width, int height) {
        setBitmap(GlStandIn.sized(getBitmap(), width, height));
    }

    public Canvas J() {
        return getBitmap() == null ? null : new Canvas(getBitmap());
    }

    public void K() {
    }

    public void y(int filter) {
    }
}

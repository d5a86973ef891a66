package yd;

import ly.img.android.opengl.programs.GlProgram;
import oc.g_2;

/**
 * Stand-in for the OpenGL renderer: the sticker program (obfuscated name as called). C() sets the
 * texture that is drawn unchanged; the other values (mask, opacity, colour, aspect, crop) are not
 * applied.
 */
public class a0_2 extends GlProgram {
    public void w(boolean useTexture) {
    }

    public void v(boolean externalTexture) {
    }

    public void C(g_2 texture) {
        setInputTexture(texture);
    }

    public void D(g_2 mask) {
    }

    public void z(int useMask) {
    }

    public void H(float opacity) {
    }

    public void F(float[] color) {
    }

    public void E(float aspect) {
    }

    public void G(float x, float y, float width, float height) {
    }
}

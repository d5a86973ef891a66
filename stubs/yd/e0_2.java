package yd;

import ly.img.android.opengl.programs.GlProgram;
import oc.g_2;

/**
 * Stand-in for the OpenGL renderer: the text sprite program (obfuscated name as called). B() sets
 * the texture that is drawn unchanged; the other values are not applied.
 */
public class e0_2 extends GlProgram {
    public void v(boolean externalTexture) {
    }

    public void B(g_2 texture) {
        setInputTexture(texture);
    }

    public void F(float opacity) {
    }

    public void D(float[] color) {
    }

    public void C(float aspect) {
    }

    public void E(float x, float y, float width, float height) {
    }
}

package oc;

import ly.img.android.opengl.textures.RenderParams;

/**
 * Stand-in for the OpenGL renderer: a texture (obfuscated name as called). t() = external texture,
 * q()/o() = width/height, w() = filter and wrap mode.
 */
public class g_2 extends RenderParams {
    public boolean t() {
        return isExternalTexture();
    }

    public int q() {
        return getWidth();
    }

    public int o() {
        return getHeight();
    }

    public void w(int filter, int wrap) {
    }
}

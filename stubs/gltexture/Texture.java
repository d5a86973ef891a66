package gltexture;

import ly.img.android.opengl.textures.RenderParams;

/**
 * Stand-in for the OpenGL renderer: a texture whose bitmap is set by the caller.
 */
public class Texture extends RenderParams {
    /** GL filter and wrap mode: a bitmap copy has none. */
    public void setFilter(int filter, int wrap) {
    }
}

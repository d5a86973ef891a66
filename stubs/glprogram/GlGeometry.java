package glprogram;

import ly.img.android.opengl.programs.GlProgram;
import ly.img.android.opengl.textures.RenderParams;

/**
 * Stand-in for the OpenGL renderer: the plain geometry program that draws one texture unchanged.
 */
public class GlGeometry extends GlProgram {
    public void setTexture(RenderParams texture) {
        setInputTexture(texture);
    }

    public void bind(RenderParams texture) {
        setInputTexture(texture);
    }
}

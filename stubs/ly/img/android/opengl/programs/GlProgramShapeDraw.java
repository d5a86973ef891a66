package ly.img.android.opengl.programs;

import ly.img.android.opengl.textures.RenderParams;

/**
 * Stand-in for the OpenGL renderer: the program that draws a texture onto a shape.
 */
public class GlProgramShapeDraw extends GlProgram {
    /** A bitmap is never an external texture, so this changes nothing. */
    public void setUseExternalTexture(boolean useExternalTexture) {
    }

    public void setTexture(RenderParams texture) {
        setInputTexture(texture);
    }
}

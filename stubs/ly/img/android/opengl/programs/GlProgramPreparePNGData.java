package ly.img.android.opengl.programs;

import ly.img.android.opengl.GlStandIn;
import ly.img.android.opengl.textures.RenderParams;

/**
 * Stand-in for the OpenGL renderer: the program that prepares pixels for PNG export. It copies the
 * source texture into the current target.
 */
public class GlProgramPreparePNGData extends GlProgram {
    public void begin() {
    }

    public void setSourceTexture(RenderParams texture) {
        setInputTexture(texture);
    }

    public void render() {
        GlStandIn.draw(getInputTexture(), null, null);
    }
}

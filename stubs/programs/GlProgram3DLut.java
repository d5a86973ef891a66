package programs;

import ly.img.android.opengl.programs.GlProgram;
import ly.img.android.opengl.textures.RenderParams;

/**
 * Stand-in for the OpenGL renderer: the 3D lookup table filter program. It draws its input texture
 * unchanged (the filter is not applied).
 */
public class GlProgram3DLut extends GlProgram {
    private RenderParams lutTexture;

    public RenderParams getLutTexture() {
        return lutTexture;
    }

    public void setLutTexture(RenderParams lutTexture) {
        this.lutTexture = lutTexture;
    }

    public void setLutSize(int lutSize) {
    }

    public void setLutOffset(float lutOffset) {
    }

    public void setOpacity(float opacity) {
    }

    public void setIntensity(float intensity) {
    }
}

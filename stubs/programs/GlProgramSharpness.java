package programs;

import ly.img.android.opengl.programs.GlProgram;

/**
 * Stand-in for the OpenGL renderer: the sharpening program. It draws its input texture unchanged
 * (the sharpening is not applied).
 */
public class GlProgramSharpness extends GlProgram {
    public void setSharpness(float sharpness) {
    }

    /** The texel size the kernel steps by: 1 / the texture's size. */
    public void setTexelSize(float width, float height) {
    }
}

package programs;

import ly.img.android.opengl.programs.GlProgram;

/**
 * Stand-in for the OpenGL renderer: the clarity (local contrast) program. It draws its input
 * texture unchanged (the clarity is not applied).
 */
public class GlProgramClarity extends GlProgram {
    public void setClarity(float clarity) {
    }
}

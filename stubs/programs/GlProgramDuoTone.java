package programs;

import ly.img.android.opengl.programs.GlProgram;

/**
 * Stand-in for the OpenGL renderer: the duo-tone filter program. It draws its input texture
 * unchanged (the filter is not applied).
 */
public class GlProgramDuoTone extends GlProgram {
    public void setOpacity(float opacity) {
    }

    public void setDarkColor(int color) {
    }

    public void setLightColor(int color) {
    }
}

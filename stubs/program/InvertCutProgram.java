package program;

import ly.img.android.opengl.programs.GlProgram;

/**
 * Stand-in for the OpenGL renderer: the program that fills outside a cut-out with a colour. It has
 * no texture, so it draws nothing.
 */
public class InvertCutProgram extends GlProgram {
    public void setColor(float red, float green, float blue, float alpha) {
    }
}

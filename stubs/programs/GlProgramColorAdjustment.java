package programs;

import ly.img.android.opengl.programs.GlProgram;

/**
 * Stand-in for the OpenGL renderer: the color adjustment program (gamma, exposure, contrast,
 * saturation, brightness, temperature, shadows, highlights, blacks, whites). It draws its input
 * texture unchanged (the adjustments are not applied).
 */
public class GlProgramColorAdjustment extends GlProgram {
    public void setGamma(float gamma) {
    }

    public void setExposure(float exposure) {
    }

    public void setContrast(float contrast) {
    }

    public void setSaturation(float saturation) {
    }

    public void setBrightness(float brightness) {
    }

    public void setTemperature(float temperature) {
    }

    public void setShadows(float shadows) {
    }

    public void setHighlights(float highlights) {
    }

    public void setBlacks(float blacks) {
    }

    public void setWhites(float whites) {
    }
}

package ly.img.android.opengl.canvas;

import glprogram.GlGeometry;
import ly.img.android.opengl.programs.GlProgram;

/**
 * Stand-in for the OpenGL renderer: a quad over the whole target that draws its program's input
 * texture (draw(), or bind() ... unbind()).
 */
public class GlRect extends GlFramebuffer {
    public GlRect(float[] vertices, boolean isStatic) {
        super(vertices, isStatic);
    }

    public GlProgram getProgram() {
        return used();
    }

    public void setProgram(GlProgram program) {
        use(program);
    }

    public void draw() {
        drawNow();
    }

    public void bindGeometry(GlGeometry geometry) {
        use(geometry);
    }

    public void bind() {
    }

    public void unbind() {
        done();
    }
}

package ly.img.android.opengl.canvas;

import ly.img.android.opengl.GlStandIn;
import ly.img.android.opengl.programs.GlProgram;

/**
 * Stand-in for the OpenGL renderer: a quad over the whole target. The program it is enabled with
 * copies its input texture into the target when the quad is disabled.
 */
public class GlFramebuffer extends GlStandIn.Shape {
    /** Quad corners (x, y) in GL vertex space, as a triangle strip. */
    public static final float[] DEFAULT = {-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f};
    public static final float[] FULL_VERTICES = DEFAULT;

    public GlFramebuffer(float[] vertices, boolean isStatic) {
    }

    public void enable(GlProgram program) {
        use(program);
    }

    public void disable() {
        done();
    }
}

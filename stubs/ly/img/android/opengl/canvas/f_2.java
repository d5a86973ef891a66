package ly.img.android.opengl.canvas;

import android.graphics.RectF;

import ly.img.android.opengl.GlStandIn;
import ly.img.android.opengl.programs.GlProgram;
import ly.img.android.opengl.textures.RenderParams;

/**
 * Stand-in for the OpenGL renderer: a free quad (obfuscated name as called). i() sets its
 * vertices in GL vertex space (-1..1, y up; texture and context points are not needed); f()
 * enables a program, e() disables it, copying its input texture into the quad's bounds.
 */
public class f_2 extends GlStandIn.Shape {
    private float[] vertices;

    public f_2(float[] vertices, boolean isStatic) {
        this.vertices = vertices.clone();
    }

    public void i(float[] vertices, float[] texture, float[] context) {
        this.vertices = vertices.clone();
    }

    public void f(GlProgram program) {
        use(program);
    }

    public void e() {
        done();
    }

    @Override
    protected RectF destination() {
        RenderParams target = GlStandIn.target();
        float left = Float.MAX_VALUE, top = -Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = Float.MAX_VALUE;
        for (int p = 0; p + 1 < vertices.length; p += 2) {
            left = Math.min(left, vertices[p]);
            right = Math.max(right, vertices[p]);
            top = Math.max(top, vertices[p + 1]);
            bottom = Math.min(bottom, vertices[p + 1]);
        }
        int width = target == null ? 0 : target.getWidth();
        int height = target == null ? 0 : target.getHeight();
        return new RectF((left + 1f) / 2f * width, (1f - top) / 2f * height, (right + 1f) / 2f * width, (1f - bottom) / 2f * height);
    }
}

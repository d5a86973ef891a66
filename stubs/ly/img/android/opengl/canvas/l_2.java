package ly.img.android.opengl.canvas;

import android.graphics.RectF;

import ly.img.android.opengl.GlStandIn;
import ly.img.android.opengl.programs.GlProgram;

/**
 * Stand-in for the OpenGL renderer: a quad over the whole target (obfuscated name as called).
 * f() enables a program, e() disables it, copying its input texture into the target. {@code j} is
 * the quad's vertices; {@code i} converts points (x, y pairs) in place: c() from a region into
 * unit space (0..1), e() from a region into GL vertex space (-1..1, y up), d() scales them.
 */
public class l_2 extends GlStandIn.Shape {
    public static final float[] j = {-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f};
    public static final Companion i = new Companion();

    public l_2(boolean isStatic) {
    }

    public void f(GlProgram program) {
        use(program);
    }

    public void e() {
        done();
    }

    public static final class Companion {
        public void c(float[] points, RectF region) {
            for (int p = 0; p + 1 < points.length; p += 2) {
                points[p] = (points[p] - region.left) / region.width();
                points[p + 1] = (points[p + 1] - region.top) / region.height();
            }
        }

        public void d(float[] points, float scaleX, float scaleY) {
            for (int p = 0; p + 1 < points.length; p += 2) {
                points[p] *= scaleX;
                points[p + 1] *= scaleY;
            }
        }

        public void e(float[] points, RectF region) {
            c(points, region);
            for (int p = 0; p + 1 < points.length; p += 2) {
                points[p] = points[p] * 2f - 1f;
                points[p + 1] = 1f - points[p + 1] * 2f;
            }
        }
    }
}

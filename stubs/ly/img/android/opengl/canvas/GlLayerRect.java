package ly.img.android.opengl.canvas;

import android.graphics.Matrix;
import android.graphics.RectF;

import ly.img.android.opengl.GlStandIn;
import ly.img.android.opengl.programs.GlProgram;

/**
 * Stand-in for the OpenGL renderer: a layer quad (obfuscated callers name it e_2). m() places it:
 * a rect, mapped by a matrix, in a region that spans the target. k() (texture coordinates) changes
 * nothing: the whole texture is drawn. f() enables a program, j() draws, e() disables.
 */
public class GlLayerRect extends GlStandIn.Shape {
    private final RectF rect = new RectF();
    private final Matrix matrix = new Matrix();
    private final RectF region = new RectF();
    private boolean placed;

    public void m(RectF rect, Matrix matrix, RectF region) {
        this.rect.set(rect);
        this.matrix.reset();
        if (matrix != null) this.matrix.set(matrix);
        this.region.set(region);
        placed = true;
    }

    public void k(RectF rect, Matrix matrix, RectF textureRect) {
    }

    public void f(GlProgram program) {
        use(program);
    }

    public void j() {
        drawNow();
    }

    public void e() {
        done();
    }

    @Override
    protected RectF destination() {
        RectF destination = placed ? GlStandIn.toTarget(rect, matrix, region) : null;
        return destination != null ? destination : new RectF();
    }
}

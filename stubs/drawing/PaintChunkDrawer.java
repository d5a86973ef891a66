package drawing;

import android.graphics.Matrix;

import glprogram.GlGeometry;
import ly.img.android.opengl.programs.GlProgram;
import ly.img.android.pesdk.utils.RelativeContext;
import paint.PaintChunk;
import textures.RenderResult;

/**
 * Stand-in for the OpenGL renderer: draws brush chunks into a frame buffer. Strokes are not
 * painted: each chunk counts as fully drawn at once, and the output program draws the buffer
 * unchanged.
 */
public class PaintChunkDrawer {
    private final GlGeometry output = new GlGeometry();

    public void prepare() {
    }

    public void drawChunk(PaintChunk chunk, RelativeContext context) {
    }

    /** Returns the chunk's drawing progress after this call: always done (1). */
    public float drawBudgeted(Matrix matrix, float progress, int[] budget) {
        return 1f;
    }

    public GlProgram getOutput(RenderResult texture) {
        output.setTexture(texture);
        return output;
    }
}

package textures;

import ly.img.android.opengl.GlStandIn;
import ly.img.android.opengl.textures.RenderParams;

/**
 * Stand-in for the OpenGL renderer: a frame buffer texture. Its Bitmap is the target of the
 * drawing between {@link #begin} and {@link #end}.
 */
public class RenderResult extends RenderParams {
    public RenderResult() {
    }

    public RenderResult(int width, int height) {
        setSize(width, height);
    }

    /** GL sampling filter: a bitmap copy has none. */
    public void setFilter(int filter) {
    }

    public void setFilter(int filter, int wrap) {
    }

    public void setSize(int width, int height) {
        setBitmap(GlStandIn.sized(getBitmap(), width, height));
    }

    public void begin(boolean clear) {
        GlStandIn.begin(this, clear);
    }

    /** The second value (0 at every caller) is not needed by a bitmap. */
    public void begin(boolean clear, int unused) {
        GlStandIn.begin(this, clear);
    }

    public void end() {
        GlStandIn.end();
    }
}

package texture;

import android.graphics.Canvas;

import ly.img.android.opengl.GlStandIn;
import ly.img.android.opengl.textures.RenderParams;

/**
 * Stand-in for the OpenGL renderer: a texture drawn with an Android Canvas (tryLock/unlockCanvas).
 */
public class GlTexture extends RenderParams {
    public GlTexture(int width, int height) {
        setSize(width, height);
    }

    /** GL filter and wrap mode: a bitmap copy has none. */
    public void setTextureParameters(int filter, int wrap) {
    }

    public void setSize(int width, int height) {
        setBitmap(GlStandIn.sized(getBitmap(), width, height));
    }

    /** A canvas on the texture's bitmap, or null while it has no size. */
    public Canvas tryLock() {
        return getBitmap() == null ? null : new Canvas(getBitmap());
    }

    public void unlockCanvas() {
    }

    public boolean isValid() {
        return getBitmap() != null;
    }
}

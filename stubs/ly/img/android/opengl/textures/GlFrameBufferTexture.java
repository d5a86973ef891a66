package ly.img.android.opengl.textures;

import android.graphics.Bitmap;

import textures.RenderResult;

/**
 * Stand-in for the OpenGL renderer: a frame buffer texture whose pixels can be read back.
 */
public class GlFrameBufferTexture extends RenderResult {
    public void beginRender(boolean clear, int unused) {
        begin(clear, unused);
    }

    public void endRender() {
        end();
    }

    /** The target's pixels (ARGB, row by row). */
    public Pixels readPixels() {
        Bitmap bitmap = getBitmap();
        int[] pixels = new int[getWidth() * getHeight()];
        if (bitmap != null) bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new Pixels(pixels);
    }

    public static final class Pixels {
        private final int[] pixels;

        Pixels(int[] pixels) {
            this.pixels = pixels;
        }

        public int[] getPixels() {
            return pixels;
        }
    }
}

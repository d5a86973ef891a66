package textures;

import android.graphics.Bitmap;

import ly.img.android.opengl.textures.RenderParams;

/**
 * Stand-in for the OpenGL renderer: a texture that holds an uploaded image.
 */
public class GlImageTexture extends RenderParams {
    /** GL filter and wrap mode: a bitmap copy has none. */
    public void setParameters(int filter, int wrap) {
    }

    public void setImage(Bitmap image) {
        setBitmap(image);
    }
}

package program;

import ly.img.android.opengl.programs.GlProgram;
import ly.img.android.opengl.textures.RenderParams;

/**
 * Stand-in for the OpenGL renderer: the sticker program. It draws its texture unchanged (opacity,
 * tint and crop are not applied).
 */
public class StickerProgram extends GlProgram {
    public void setUseTexture(boolean useTexture) {
    }

    public void setTexture(RenderParams texture) {
        setInputTexture(texture);
    }

    public void setOpacity(float opacity) {
    }

    public void setTintColor(float[] color) {
    }

    public void setAspect(float aspect) {
    }

    public void setCrop(float x, float y, float width, float height) {
    }
}

package ly.img.android.opengl.programs;

import ly.img.android.opengl.textures.RenderParams;

/**
 * Stand-in for the OpenGL renderer: the common base of the shader programs. No shader runs; a
 * shape that draws with a program copies the program's input texture into the target.
 */
public abstract class GlProgram {
    private RenderParams inputTexture;
    private RenderParams renderResult;

    public RenderParams getInputTexture() {
        return inputTexture;
    }

    public void setInputTexture(RenderParams inputTexture) {
        this.inputTexture = inputTexture;
    }

    public RenderParams getRenderResult() {
        return renderResult;
    }

    public void setRenderResult(RenderParams renderResult) {
        this.renderResult = renderResult;
    }
}

/*
 * OpenGL view that clears to opaque black on each frame and, if RoxLoadOperation has a most recent
 * texture, draws it over the full viewport with a shape program. It reports continuous rendering,
 * and while the view is invalidated each draw posts another render request.
 */
package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.opengl.GLES20
import android.util.AttributeSet
import ly.img.android.opengl.canvas.GlFramebuffer
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.pesdk.backend.operator.rox.RoxLoadOperation
import ly.img.android.pesdk.backend.views.abstracts.AbstractGlView

open class ThumbnailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AbstractGlView(context, attrs, defStyleAttr) {

    //region GlGeometries
    private val shape by ViewProperty {
        GlRect(GlFramebuffer.FULL_VERTICES, true)
    }
    private val shapeDrawProgram by ViewProperty {
        GlProgramShapeDraw()
    }


    override fun onGlDraw() {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)

        RoxLoadOperation.lastTexture()?.also {
            // The program is switched between external and regular texture sampling to match the
            // source before the texture is bound.
            shapeDrawProgram.setUseExternalTexture(it.isExternalTexture)

            shape.enable(shapeDrawProgram)
            shapeDrawProgram.setTexture(it)

            shape.draw()
            shape.disable()
        }

        // The request is posted to the view's message queue rather than issued inside the draw
        // call.
        if (isInvalidated) {
            post { requestRender() }
        }
    }

    override fun isContinuousRendering() = true
}

/*
 * Draws the cached load result through the chosen filter in an OpenGL view. setFilter stores the
 * filter and flags the LUT image for upload. onGlDraw clears to opaque black and then picks the
 * LUT program, the duo-tone program or the plain geometry program, depending on the filter type.
 * The atomic dirty flag is shared between setFilter or markDirty and onGlDraw.
 */
package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.opengl.GLES20
import android.util.AttributeSet
import filters.DuoToneFilter
import filters.FilterAsset
import filters.LutFilterAsset
import glprogram.GlGeometry
import java.util.concurrent.atomic.AtomicBoolean
import ly.img.android.opengl.canvas.GlFramebuffer
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.pesdk.backend.operator.rox.RoxLoadOperation
import ly.img.android.pesdk.backend.views.abstracts.AbstractGlView
import programs.GlProgram3DLut
import programs.GlProgramDuoTone
import textures.GlImageTexture

open class FilterPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractGlView(context, attrs, defStyleAttr) {
    private val shape by ViewProperty { GlRect(GlFramebuffer.DEFAULT, true) }
    private val lutProgram by ViewProperty { GlProgram3DLut() }
    private val duoToneProgram by ViewProperty { GlProgramDuoTone() }
    private val shapeDrawProgram by ViewProperty { GlGeometry() }
    private val lutTexture by ViewProperty {
        GlImageTexture().apply {
            // Nearest sampling reads single LUT texels with no interpolation between neighbours.
            setParameters(GLES20.GL_NEAREST, GLES20.GL_CLAMP_TO_EDGE)
        }
    }

    /**
     * While this is null, onGlDraw takes the plain branch.
     */
    private var filter: FilterAsset? = null

    // Set when the LUT image has to be uploaded to the texture again
    private var dirty = AtomicBoolean(false)

    /**
     * Any dirty mark also forces a LUT re-upload, and the result is always true.
     */
    override fun markDirty(): Boolean {
        dirty.set(true)
        super.markDirty()
        return true
    }

    override fun onGlDraw() {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        // A local copy keeps the smart casts in the when valid even if setFilter replaces the
        // field meanwhile.
        val filter = filter
        val renderResult = RoxLoadOperation.cache.get()
        // With no cached result, the frame shows only the black clear.
        if (renderResult != null) {
            when (filter) {
                is LutFilterAsset -> {
                    // compareAndSet clears the flag as it uploads, so each mark causes one upload,
                    // and a mark made afterwards triggers another on the next frame.
                    if (dirty.compareAndSet(true, false)) {
                        lutTexture.setImage(filter.lutImage)
                    }
                    lutProgram.inputTexture = renderResult.texture
                    shape.let {
                        it.program = lutProgram
                        lutProgram.lutTexture = lutTexture
                        lutProgram.setLutSize(filter.lutSize)
                        lutProgram.setLutOffset(filter.lutOffset)
                        lutProgram.setOpacity(1f)
                        lutProgram.setIntensity(filter.intensity)
                        lutProgram.renderResult = renderResult
                        it.draw()
                        it.disable()
                    }
                }
                is DuoToneFilter -> {
                    duoToneProgram.inputTexture = renderResult.texture
                    shape.let {
                        it.program = duoToneProgram
                        duoToneProgram.setOpacity(1f)
                        duoToneProgram.renderResult = renderResult
                        duoToneProgram.setDarkColor(filter.darkColor)
                        duoToneProgram.setLightColor(filter.lightColor)
                        it.draw()
                        it.disable()
                    }
                }
                else -> {
                    shapeDrawProgram.inputTexture = renderResult.texture
                    shape.let {
                        it.program = shapeDrawProgram
                        shapeDrawProgram.renderResult = renderResult
                        it.draw()
                        it.disable()
                    }
                }
            }
        }
        // While still invalidated, the view posts another render request, so frames continue until
        // the invalidation clears.
        if (isInvalidated) {
            post {
                requestRender()
            }
        }
    }

    /**
     * This requests no render, so invalidatePreview is needed to redraw.
     */
    fun setFilter(filter: FilterAsset) {
        this.filter = filter
        dirty.set(true)
    }

    /**
     * Draws the preview again, with the filter set last.
     */
    fun invalidatePreview() {
        markDirty()
        requestRender()
    }
}

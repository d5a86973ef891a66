/*
 * Runs the same init, setup and render stages without onPrepare, and adds an optional pass through
 * an offscreen framebuffer. A release or rebind of the GL resource sets needsInit and needsRender.
 * The next renderLayer then reinitializes every SetupProperty and calls setup() again.
 */
package ly.img.android.pesdk.backend.layer.base

import android.opengl.GLES20
import glprogram.GlGeometry
import ly.img.android.opengl.canvas.GlFramebuffer
import ly.img.android.opengl.canvas.GlReleasable
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.opengl.textures.RenderParams
import render.RenderRequest

abstract class GlDrawLayer(stateHandler: StateHandler) : EditorLayerBase(stateHandler) {

    private var dirty: Boolean = false
    private var needsInit: Boolean = true
    private var needsRender: Boolean = true

    private var resource: GlReleasable? = null
    private var geometry: GlGeometry? = null
    private var framebuffer: GlFramebuffer? = null
    abstract fun canRender(): Boolean
    fun renderLayer(requested: RenderRequest, params: RenderParams?): Boolean {
        dirty = false

        // GlResource check
        if (needsInit) {
            needsInit = false
            needsRender = true
            resource = object : GlReleasable() {
                override fun onRebound() {
                    super.onRebound()
                    needsInit = true
                    needsRender = true
                }

                override fun onRelease() {
                    needsInit = true
                    needsRender = true
                }
            }

            // Reinitialize
            for (setupProperty in getSetupProperties()) {
                setupProperty.initialize()
            }
        }

        // Prepare for rendering
        if (needsRender) {
            needsRender = !setup()
        }

        if (!needsRender) {
            // The framebuffer pass runs only when the show state reports canvas mode 16 and params
            // were given. A strip of four vertices draws two triangles that cover the bound
            // geometry's quad.
            if (showState.hasCanvasMode(16) && params != null) {
                framebuffer!!.enable(geometry!!)
                geometry!!.bind(params)
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
                framebuffer!!.disable()
            }

            onRender(requested, params)
            // Returns whether dirty is still clear after onRender, and returns false while setup
            // has not yet succeeded.
            return !dirty
        }

        return false
    }

    protected abstract fun onRender(requested: RenderRequest, params: RenderParams?)

    /**
     * Each successful setup allocates a new framebuffer and geometry. An override that skips super
     * leaves them null, and the !! dereferences in renderLayer then throw once the framebuffer
     * pass runs.
     */
    override fun setup(): Boolean {
        framebuffer = GlFramebuffer(GlFramebuffer.DEFAULT, true)
        geometry = GlGeometry()
        return true
    }

}

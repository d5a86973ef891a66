/*
 * Drives a GL layer through init, setup and render stages using flags. renderLayer creates a
 * releasable whose release or rebind callbacks set needsInit again and initializes every
 * registered SetupProperty. It then retries setup() on each call until that returns true, runs
 * onPrepare once after success, and then calls onRender.
 */
package ly.img.android.pesdk.backend.layer.base

import ly.img.android.opengl.canvas.GlReleasable
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import render.RenderRequest

abstract class GlCanvasLayer(stateHandler: StateHandler) :
    EditorLayerBase(stateHandler) {

    private var redrawRequested: Boolean = false
    private var needsInit: Boolean = true
    private var needsRender: Boolean = true

    private var canvas: GlReleasable? = null

    protected open fun onPrepare() {

    }

    fun requestRedraw() {
        redrawRequested = true
    }

    /**
     * Returns true only when setup has succeeded and requestRedraw was not called during onRender,
     * and false tells the caller to render again. If setup() fails, the next call retries only
     * setup, without reinitializing the properties.
     */
    fun renderLayer(requested: RenderRequest): Boolean {
        redrawRequested = false

        // GlResource check
        if (needsInit) {
            needsInit = false
            needsRender = true
            canvas = object : GlReleasable() {
                override fun onRebound() {
                    super.onRebound()
                    needsInit = true
                    setNeedsRender(true)
                    onRefresh()
                }

                override fun onRelease() {
                    needsInit = true
                    setNeedsRender(true)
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
            if (!needsRender) {
                onPrepare()
            }
        }

        if (!needsRender) {
            onRender(requested)
            return !redrawRequested
        }

        return false
    }

    val isUpToDate: Boolean
        get() = !needsRender

    protected abstract fun onRender(requested: RenderRequest)
    open fun onRefresh() {

    }

    protected fun setNeedsRender(value: Boolean) {
        this.needsRender = value
    }

    protected fun finalize() {

    }

    /**
     * super.refresh clears suspended, while reset sets it, before the throttled overlay update is
     * scheduled.
     */
    override fun refresh() {
        super.refresh()
        scheduleUpdate()
    }

    override fun reset() {
        super.reset()
        scheduleUpdate()
    }

}

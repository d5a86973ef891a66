/*
 * Copies the source into this stage's result texture, then lets each layer in the list draw over
 * it in list order, so later entries land on top. Canvas layers render from the request alone;
 * draw layers also get the source texture and are skipped when canRender is false. The list stays
 * read-locked for the whole pass. If any layer reports it is not complete, the stage flags itself
 * dirty so the renderer draws another frame.
 */
package ly.img.android.pesdk.backend.operator.rox

import glprogram.GlGeometry
import ly.img.android.opengl.canvas.GlFramebuffer
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.textures.RenderParams
import ly.img.android.pesdk.backend.layer.base.GlCanvasLayer
import ly.img.android.pesdk.backend.layer.base.GlDrawLayer
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import render.RenderRequest
import textures.RenderResult

/**
 * Draws the layers of the [LayerListSettings] (stickers, text, brush, frame...) over the source, in
 * the order of the list.
 */
class RoxLayerCombineOperation : RoxGlOperation() {

    private val layerListSettings: LayerListSettings by lazy { stateHandler.getStateModel(LayerListSettings::class.java) }

    private val resultTexture: RenderResult by GlResources.Holder { RenderResult() }
    private val shape: GlRect by GlResources.Holder { GlRect(GlFramebuffer.DEFAULT, true) }
    private val program: GlGeometry by GlResources.Holder { GlGeometry() }

    override fun doOperation(requested: RenderRequest): RenderParams {
        val source = requestSourceAsTexture(requested)
        if (source.bitmap == null) {
            return source
        }
        resultTexture.setSize(requested.width, requested.height)
        resultTexture.begin(true, 0)
        shape.setProgram(program)
        program.setTexture(source)
        shape.draw()

        // Every layer still renders after a false result: the call comes before && complete, so
        // nothing short-circuits it.
        var complete = true
        layerListSettings.startRead()
        try {
            for (layerSettings in layerListSettings.layerSettingsList) {
                val layer = layerSettings.getLayerHandler()
                if (layer is GlCanvasLayer) {
                    complete = layer.renderLayer(requested) && complete
                } else if (layer is GlDrawLayer && layer.canRender()) {
                    complete = layer.renderLayer(requested, source) && complete
                }
            }
        } finally {
            // In finally, so an exception thrown by a layer does not leave the list read-locked.
            layerListSettings.endRead()
        }
        resultTexture.end()

        if (!complete) {
            // A layer is not ready yet or asked for another frame.
            flagAsDirty()
        }
        return resultTexture
    }
}

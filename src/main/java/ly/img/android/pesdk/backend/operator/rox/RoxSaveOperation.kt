package ly.img.android.pesdk.backend.operator.rox

import android.util.Log
import ly.img.android.opengl.textures.RenderParams
import ly.img.android.pesdk.backend.model.constant.ExportFormat
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.operator.rox.saver.AbstractRoxSaver
import ly.img.android.pesdk.backend.operator.rox.saver.JpegRoxSaver
import ly.img.android.pesdk.backend.operator.rox.saver.PngRoxSaver
import ly.img.android.pesdk.utils.ThreadUtils
import render.RenderRequest
import request.AreaSourceRequest
import kotlin.math.roundToInt

/**
 * The last stage of an export: drives the saver of the export format frame by frame, reports the
 * progress and ends the export when the saver is done or can not save.
 */
class RoxSaveOperation : RoxOperation() {

    private val saveState: EditorSaveState by lazy { stateHandler.getStateModel(EditorSaveState::class.java) }
    private val progressState: ProgressState by lazy { stateHandler.getStateModel(ProgressState::class.java) }

    /** Set when the stages before this one had no image to give. */
    private var sourceMissing = false

    override fun doOperation(requested: RenderRequest): RenderParams? {
        var saver = saveState.getSaver()
        if (saver == null) {
            sourceMissing = false
            saver = createSaver()
            saveState.setSaver(saver)
            progressState.updateProgress(0, 1, 0)
        }

        var failed = saver == null
        if (saver != null) {
            try {
                saver.render()
            } catch (e: RuntimeException) {
                Log.e("Renderer", "export failed", e)
                failed = true
            }
        }

        if (failed || sourceMissing || saver!!.isDone()) {
            saveState.setSaver(null)
            if (failed || sourceMissing) {
                // Nothing was saved: the export ends without a result, and the saver's output is closed.
                saver?.release()
                saveState.resetOutput()
            }
            progressState.updateProgress(0, 1, 1)
            // Posted after the progress update, so its listener still reads the final value.
            ThreadUtils.runOnMainThread { progressState.finishExport() }
            saveState.finishExport()
        } else {
            // The saver needs more frames.
            flagAsDirty()
        }
        return null
    }

    /**
     * The image [request] asks for, rendered by the stages before this one; null (and the export
     * ends) when they have no image.
     */
    fun requestSourceAsTextureIfDone(request: AreaSourceRequest): RenderParams? {
        val area = request.area
        val texture = requestSourceAsTexture(
            RenderRequest(area, (area.width() * request.scale).roundToInt(), (area.height() * request.scale).roundToInt(), false)
        )
        if (texture.bitmap == null) {
            sourceMissing = true
            return null
        }
        return texture
    }

    /** The saver of the export format; null if the format has none. */
    private fun createSaver(): AbstractRoxSaver? = when (saveState.resolveExportType()) {
        ExportFormat.IMAGE_PNG -> PngRoxSaver(this)
        ExportFormat.IMAGE_JPEG -> JpegRoxSaver(this)
        else -> null
    }
}

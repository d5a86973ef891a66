/*
 * Writes the edited image to the save target as a PNG, or in the format a subclass passes. On the
 * first render pass the base class calls computeSize, which fixes the target pixel size and opens
 * the output stream. Each processStep asks for the crop area as a texture and draws it through the
 * PNG preparation program into a framebuffer of that size. It then reads the pixels back into a
 * bitmap and compresses it into the stream. The step keeps returning INIT_PHASE until the source
 * texture is ready, and DONE once the write has happened.
 */
package ly.img.android.pesdk.backend.operator.rox.saver

import android.graphics.Bitmap
import android.opengl.GLES20
import io.UriStreams
import java.io.OutputStream
import ly.img.android.opengl.programs.GlProgramPreparePNGData
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.RenderParams
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.PhotoEditorSaveSettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation
import math.clamp
import geometry.FloatRect
import kotlin.math.roundToInt

/**
 * Saves the current image into a PNG file, or into a file of the [format] a subclass gives.
 */
internal open class PngRoxSaver(
    saveOperation: RoxSaveOperation,
    private val format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG
) : AbstractRoxSaver(saveOperation = saveOperation) {

    /**
     * Set only by computeSize and stay 0 until it runs; they size both the framebuffer and the
     * bitmap.
     */
    private var targetWidth = 0
    private var targetHeight = 0
    /**
     * Each state is looked up through stateHandler on first access, not at construction.
     */
    private val showState: EditorShowState by lazy { stateHandler.getState(EditorShowState::class.java) }
    private val transformState: TransformSettings by lazy { stateHandler.getState(TransformSettings::class.java) }
    private val saveState: EditorSaveState by lazy { stateHandler.getState(EditorSaveState::class.java) }
    private val saveSettings: PhotoEditorSaveSettings by lazy { stateHandler.getState(PhotoEditorSaveSettings::class.java) }
    /**
     * retain is true, so the base class creates a new framebuffer and program when rendering
     * starts and again when a render pass restarts.
     */
    private val prepareTexture by SetupInit(true) { GlFrameBufferTexture().apply { setFilter(GLES20.GL_NEAREST) } }
    private val colorShiftGlProgram by SetupInit(true) { GlProgramPreparePNGData() }

    /**
     * Stays null when no output uri exists; processStep then writes nothing but still returns
     * DONE.
     */
    private var outputStream: OutputStream? = null


    override fun processStep(progress: Int): Phase {
        val settings = transformState

        // Taken from the pool and given back right after the tile request.
        val rect = FloatRect.obtain()
        val requestFloatRect = settings.getCropRect(rect)

        // Null means the source is not ready yet, which leads to INIT_PHASE below.
        val texture = requestTile(requestFloatRect)

        requestFloatRect.recycle()

        val phase = if (texture != null) {
            // Hands the tile to the base class so that render() returns it for this pass.
            setTexture(texture)

            prepareTexture.setSize(targetWidth, targetHeight)
            try {
                prepareTexture.beginRender(true, 0)
                colorShiftGlProgram.also { program ->
                    program.begin()
                    program.setSourceTexture(texture)
                    program.render()
                }
            } catch (e: Exception) {
                // Nothing is written: the stream is closed and the export fails with the error.
                release()
                throw e
            } finally {
                // endRender() runs even if the program throws.
                prepareTexture.endRender()
            }
            // use() closes the stream after the single write. PNG is lossless, so it ignores the
            // JPEG quality.
            outputStream?.use {
                // The pixels read back fill an ARGB_8888 bitmap of exactly targetWidth by
                // targetHeight, which is recycled after compressing.
                Bitmap.createBitmap(
                    prepareTexture.readPixels().pixels,
                    targetWidth,
                    targetHeight,
                    Bitmap.Config.ARGB_8888
                ).apply {
                    compress(format, saveSettings.jpegQuality, it)
                }.recycle()
            }


            Phase.DONE
        } else {
            // Leaves progress unchanged, so the base loop or a later render pass asks for the tile
            // again.
            Phase.INIT_PHASE
        }

        return phase
    }

    override fun afterRender() {
    }

    override fun release() {
        // The base class calls this once the step is done; setting the field to null keeps a later
        // call from touching the stream.
        outputStream?.close()
        outputStream = null
    }


    override fun prepare() {

    }

    override fun computeSize() {
        val showRegion = showState.transformToCanvas(FloatRect.obtain())

        val transformedWidth = showRegion.width
        val transformedHeight = showRegion.height

        // We limit the max texture size.
        val maxTextureSize = RenderParams.maxTextureSize
        val clampedTransformedWidth = transformedWidth.clamp(maxTextureSize)
        val clampedTransformedHeight = transformedHeight.clamp(maxTextureSize)

        val rectHelper = FloatRect.obtain(
            transformedWidth.toDouble(),
            transformedHeight.toDouble(),
            clampedTransformedWidth,
            clampedTransformedHeight
        )

        // Get the expected export size and if not set compute it
        val expectedExportSize = transformState.exportSize()
        // Without a set export size, the helper's size is rounded, so a width of 1919.6 becomes
        // 1920.
        if (!expectedExportSize.isSet()) {
            targetWidth = rectHelper.width.roundToInt()
            targetHeight = rectHelper.height.roundToInt()
        } else {
            targetWidth = expectedExportSize.width
            targetHeight = expectedExportSize.height
        }
        rectHelper.recycle()
        showRegion.recycle()


        // Get the export image output uri
        val path = saveState.getOutputUri() ?: return
        outputStream = UriStreams.openOutputStream(path)
    }

}

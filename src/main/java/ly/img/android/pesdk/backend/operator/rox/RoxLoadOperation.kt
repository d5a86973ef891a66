package ly.img.android.pesdk.backend.operator.rox

import android.net.Uri
import geometry.FloatRect
import glprogram.GlGeometry
import ly.img.android.opengl.canvas.GlLayerRect
import ly.img.android.opengl.textures.RenderParams
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.LoadSettings
import render.RenderRequest
import textures.GlImageTexture
import textures.RenderResult
import java.util.concurrent.atomic.AtomicReference

/**
 * The first stage: loads the image of [LoadSettings.source] into a texture and renders the
 * requested region of it.
 */
class RoxLoadOperation : RoxGlOperation() {

    private val loadSettings: LoadSettings by lazy { stateHandler.getStateModel(LoadSettings::class.java) }

    @Volatile
    private var reloadImage = true
    private var loadedSource: Uri? = null

    private val loadedImage: LoadedImage by GlResources.Holder { LoadedImage() }
    private val shape: GlLayerRect by GlResources.Holder { GlLayerRect() }
    private val program: GlGeometry by GlResources.Holder { GlGeometry() }
    private val imageRect = FloatRect.obtain()

    /**
     * The image rect changed (a new source was measured): the image is loaded again on the next
     * frame.
     */
    fun onImageRectChanged() {
        reloadImage = true
        flagAsDirty()
    }

    override fun doOperation(requested: RenderRequest): RenderParams {
        val result = loadedImage
        val source = loadSettings.source
        if (reloadImage || source != loadedSource) {
            reloadImage = false
            loadedSource = source
            result.texture.setImage(source?.let { ImageSource.create(it).bitmap })
        }

        // Without an image the result stays empty (no pixels), which tells the stages after this
        // one that there is nothing to render.
        val image = result.texture.bitmap
        result.setSize(if (image != null) requested.width else 0, if (image != null) requested.height else 0)
        if (image != null && result.bitmap != null) {
            // The whole image, placed so that the requested region fills the result.
            imageRect.set(0f, 0f, image.width.toFloat(), image.height.toFloat())
            result.begin(true, 0)
            shape.m(imageRect, null, requested.region)
            shape.f(program)
            program.setTexture(result.texture)
            shape.j()
            shape.e()
            result.end()
        }
        cache.set(result)
        return result
    }

    /**
     * The result of this stage, holding the loaded image in [texture].
     */
    class LoadedImage : RenderResult() {
        /** The loaded image at its own size. */
        val texture = GlImageTexture()
    }

    companion object {
        /** The last result of a load stage, for the tool previews. */
        @JvmField
        val cache = AtomicReference<LoadedImage?>(null)

        /** The image last loaded, or null before the first frame. */
        @JvmStatic
        fun lastTexture(): RenderParams? = cache.get()?.texture
    }
}

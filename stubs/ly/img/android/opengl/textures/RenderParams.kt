package ly.img.android.opengl.textures

import android.graphics.Bitmap

/**
 * Stand-in for the OpenGL renderer: a texture that holds a Bitmap instead of GL memory.
 */
open class RenderParams {
    /** The pixels of this texture; null while it has no size. */
    open var bitmap: Bitmap? = null

    open val width: Int
        get() = bitmap?.width ?: 0

    open val height: Int
        get() = bitmap?.height ?: 0

    /** A bitmap is never an external (camera/video) texture. */
    open val isExternalTexture: Boolean
        get() = false

    companion object {
        /** The largest texture side, as a common GL ES device reports it. */
        @JvmStatic
        val maxTextureSize: Int = 4096
    }
}

package programs

import android.graphics.Rect
import android.graphics.RectF
import ly.img.android.opengl.GlStandIn
import textures.VirtualMipMapTexture

/**
 * Stand-in for the OpenGL renderer: the common part of the focus blur programs. No blur is
 * painted: draw() copies level 0 of the source into the target, without its padding when the
 * target is not of the level's size.
 */
abstract class BlurProgram {
    private var source: VirtualMipMapTexture? = null

    fun bindTarget(textureChoice: VirtualMipMapTexture.TextureChoice, levelCount: Int) {
    }

    fun begin() {
    }

    fun setup(region: RectF, imageRect: RectF, width: Int, height: Int) {
    }

    fun setSize(width: Int, height: Int) {
    }

    fun setIntensity(intensity: Float) {
    }

    fun setTexRect(left: Float, top: Float, right: Float, bottom: Float) {
    }

    fun setCenter(x: Float, y: Float) {
    }

    fun setSource(source: VirtualMipMapTexture) {
        this.source = source
    }

    fun draw() {
        val level = source?.textures?.get(0) ?: return
        val target = GlStandIn.target() ?: return
        val pad = source?.levelData?.get(2) ?: 0
        val sameSize = target.width == level.width && target.height == level.height
        val sourceRect = if (sameSize) null else Rect(pad, pad, level.width - pad, level.height - pad)
        GlStandIn.draw(level, sourceRect, null)
    }
}

package cd

import android.graphics.Bitmap

/**
 * Hands a mask bitmap to the callback set with [setCallback]; [deliver] tells whether it is delivered
 * on the GL thread, [clear] drops the bitmap that was handed over last.
 */
class MaskLoader {
    private var callback: ((Bitmap, Boolean) -> Unit)? = null
    private var lastBitmap: Bitmap? = null

    fun setCallback(callback: (Bitmap, Boolean) -> Unit) {
        this.callback = callback
    }

    fun deliver(fromOpenGL: Boolean, loader: () -> Bitmap) {
        val bitmap = loader()
        lastBitmap = bitmap
        callback?.invoke(bitmap, fromOpenGL)
    }

    fun clear() {
        lastBitmap = null
    }
}

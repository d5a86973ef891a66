package cd

import android.graphics.Bitmap

/**
 * Hands a mask bitmap to the callback set with [d]; [b] tells whether it is delivered on the GL
 * thread, [c] drops the bitmap that was handed over last.
 */
class b_2 {
    private var callback: ((Bitmap, Boolean) -> Unit)? = null
    private var lastBitmap: Bitmap? = null

    fun d(callback: (Bitmap, Boolean) -> Unit) {
        this.callback = callback
    }

    fun b(fromOpenGL: Boolean, loader: () -> Bitmap) {
        val bitmap = loader()
        lastBitmap = bitmap
        callback?.invoke(bitmap, fromOpenGL)
    }

    fun c() {
        lastBitmap = null
    }
}

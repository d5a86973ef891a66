package views

import android.view.View
import android.view.ViewGroup

object ViewUtils {
    /**
     * Runs [block] on this view and every view below it.
     */
    fun View.recursive(block: (View) -> Unit) {
        block(this)
        if (this is ViewGroup) {
            for (i in 0 until childCount) getChildAt(i).recursive(block)
        }
    }
}

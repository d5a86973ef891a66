package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * A container that is either expanded (its full height) or collapsed (the upper half of it moved
 * out of view); a drag up expands it, a drag down collapses it.
 */
class DraggableExpandView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var isExpanded = false
        private set
    private var downY = 0f

    fun collapse() {
        isExpanded = false
        animate().translationY(height / 2f).setDuration(200).start()
    }

    fun expand() {
        isExpanded = true
        animate().translationY(0f).setDuration(200).start()
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) downY = event.rawY
        return event.actionMasked == MotionEvent.ACTION_MOVE && Math.abs(event.rawY - downY) > height / 4f
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            if (event.rawY < downY) expand() else collapse()
        }
        return true
    }
}

/*
 * A horizontal RecyclerView that uses a LinearLayoutManager subclass reporting each completed
 * layout to an optional listener. It halves horizontal fling speed and ignores multi-pointer
 * touches. On API 29 and higher it excludes the left and right system-gesture strips. Items can be
 * scrolled into view smoothly, centered, or by jumping. scrollItemToVisibleArea retries after the
 * next layout when no item is visible yet. On detach the adapter is swapped for an empty one.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import ui.R

import animator.CustomItemAnimator

import ly.img.android.pesdk.backend.views.abstracts.AbstractRecyclerView
import ly.img.android.pesdk.ui.adapter.EmptyRecyclerAdapter
import ly.img.android.pesdk.ui.adapter.ItemAdapter
import ly.img.android.pesdk.ui.adapter.SelectableItem

import kotlin.math.min

/**
 * A RecyclerView with horizontal scrolling and scroll to center function.
 */
open class HorizontalListView : AbstractRecyclerView {
    /**
     * The X velocity passed to fling is multiplied by this factor, so 4000 becomes 2000. Y is passed
     * unchanged.
     */
    protected var velocityMultiplier = 0.5
    /**
     * Two reusable rects: index 0 is the left gesture strip and index 1 is the right one.
     */
    private val systemGestureRects: MutableList<Rect> = mutableListOf(Rect(), Rect())

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        // An empty adapter is installed before any real adapter is set.
        super.setAdapter(EmptyRecyclerAdapter())

        // The animated XML attribute defaults to false, both when it is absent and when there are
        // no attributes at all.
        val animated = if (attrs != null) {
            val styledAttributes = context.theme.obtainStyledAttributes(
                attrs, R.styleable.HorizontalListView, defStyle, 0)
            styledAttributes.getBoolean(
                R.styleable.HorizontalListView_animated, false)
        } else {
            false
        }
        val manager = LinearLayoutManager(this.context)
        // 0 is RecyclerView's horizontal orientation constant.
        manager.orientation = 0
        manager.isItemPrefetchEnabled = true
        manager.initialPrefetchItemCount = 0
        // Assigns the val exactly once; the scroll helpers below rely on this being the manager
        // that is actually in use.
        linearLayoutManager = manager
        setLayoutManager(linearLayoutManager)
        setAnimated(animated)
    }

    public override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (Build.VERSION.SDK_INT >= 29) {
            val systemGestureInsets = rootView.rootWindowInsets.systemGestureInsets
            // The left strip spans the left gesture inset and the full view height.
            systemGestureRects[0].set(0,
                                      0,
                                      systemGestureInsets.left,
                                      height)
            // The right strip runs from the right inset to the edge, for example with width 1080
            // and right inset 48 it covers x 1032 to 1080.
            systemGestureRects[1].set(
                width - systemGestureInsets.right,
                0,
                width,
                height)
            // The system then does not take swipes in these strips as navigation gestures, so they
            // reach the list.
            systemGestureExclusionRects = systemGestureRects
        }
    }

    /**
     * Use this to set animation of list updating. default is false
     */
    fun setAnimated(animated: Boolean) {
        if (animated) {
            applyDefaultItemAnimator()
        } else {
            itemAnimator = null
        }
    }

    fun applyDefaultItemAnimator() {
        val animator: RecyclerView.ItemAnimator = CustomItemAnimator()
        // changeDuration is 0, so item changes appear at once while adds, moves and removes
        // animate for 300 ms.
        animator.addDuration = 300L
        animator.changeDuration = 0L
        animator.moveDuration = 300L
        animator.removeDuration = 300L
        itemAnimator = animator
    }


    /**
     * Scroll a selected Item into View
     */
    open fun scrollItemIntoView(position: Int) {
        scrollItemIntoViewWithMode(position, false)
    }

    /**
     * Scroll a selected Item into View
     * @param position the items position / index
     * @param centered scrolls to the center instead of making fully visible
     */
    open fun scrollItemIntoViewWithMode(position: Int, centered: Boolean) {
        val scroller = if (centered) CenteredSmoothScroller(context) else SpeedSmoothScroller(context)
        scroller.targetPosition = position
        layoutManager?.startSmoothScroll(scroller)
    }

    private open class SpeedSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        /**
         * Returns a fixed duration in ms whatever the distance: 5 below one pixel, otherwise 60.
         */
        override fun calculateTimeForScrolling(dx: Int): Int = if (dx < 1) 5 else 60
    }

    private class CenteredSmoothScroller(context: Context) : SpeedSmoothScroller(context) {
        override fun calculateDtToFit(start: Int, end: Int, limitStart: Int, limitEnd: Int, snapPreference: Int): Int {
            // Returns the shift that aligns the child's midpoint with the parent's, for example
            // limits 0 to 1000 with child 700 to 900 give 500 - 800 = -300.
            return limitStart + (limitEnd - limitStart) / 2 - (start + (end - start) / 2)
        }
    }

    /**
     * toInt truncates, so 4001 * 0.5 = 2000.5 becomes 2000.
     */
    override fun fling(velocityX: Int, velocityY: Int) = super.fling((velocityX * velocityMultiplier).toInt(), velocityY)

    override fun onTouchEvent(e: MotionEvent): Boolean {
        var handled = false
        // lastTouchEventTime is shared by all instances; an event whose time equals it is dropped
        // and returns false.
        if (lastTouchEventTime != e.eventTime) {
            // Only single pointer touches are handled by the list
            if (e.pointerCount == 1) {
                handled = super.onTouchEvent(e)
            }
        }
        return handled
    }

    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        super.setAdapter(adapter)
    }

    fun setAdapter(adapter: ItemAdapter?) {
        super.setAdapter(adapter)
    }

    val linearLayoutManager: LinearLayoutManager

    inner class LinearLayoutManager(context: Context) : androidx.recyclerview.widget.LinearLayoutManager(context) {
        private var layoutCompleteListener: LayoutCompleteListener? = null

        fun setLayoutCompleteListener(listener: LayoutCompleteListener?) {
            layoutCompleteListener = listener
        }

        /**
         * Calls super first, so the listener sees a finished layout.
         */
        override fun onLayoutCompleted(state: RecyclerView.State) {
            super.onLayoutCompleted(state)
            if (layoutCompleteListener != null) {
                layoutCompleteListener?.onLayoutCompleted(state)
            }
        }
    }

    /**
     * Final because the constructor calls it, so no subclass override can run before the subclass
     * is initialised.
     */
    final override fun setLayoutManager(layout: RecyclerView.LayoutManager?) {
        super.setLayoutManager(layout)
    }

    @JvmOverloads
    open fun scrollItemToVisibleArea(entity: SelectableItem, immediate: Boolean = false, ifChildHidden: Boolean = true) {
        val adapter = adapter
        if (adapter is ItemAdapter) {
            val first = linearLayoutManager.findFirstVisibleItemPosition()
            // A negative result from findFirstVisibleItemPosition defers the whole call until the next completed layout.
            if (first >= 0) {
                var index = adapter.indexOf(entity)
                // If immediate is true, or there are no children or ifChildHidden is false, the
                // list jumps with scrollToPositionWithOffset instead of smooth scrolling. It jumps only when the index
                // lies outside the completely visible positions.
                if (immediate || !(ifChildHidden && childCount > 0)) {
                    // Targets the next item, clamped to the last one, for example entity 3 of 10
                    // gives 4 and entity 9 gives 9.
                    index = min(index + 1, adapter.itemCount - 1)

                    val start = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                    val end = linearLayoutManager.findLastCompletelyVisibleItemPosition()

                    if (!(start <= index && index <= end)) {
                        // Offset 0 puts the target at the left edge.
                        linearLayoutManager.scrollToPositionWithOffset(index, 0)
                    }
                    return
                }

                // immediate is always false at this point, because the immediate case returned
                // above, so the index is always advanced.
                if (!immediate) {
                    index = min(index + 1, adapter.itemCount - 1)
                }

                scrollItemIntoView(index)
            } else {
                // A one-shot listener replaces any earlier one and removes itself after retrying;
                // if the retry still finds no visible item, it registers again.
                linearLayoutManager.setLayoutCompleteListener(object : LayoutCompleteListener {
                    override fun onLayoutCompleted(state: RecyclerView.State) {
                        scrollItemToVisibleArea(entity, immediate, ifChildHidden)
                        linearLayoutManager.setLayoutCompleteListener(null)
                    }
                })
            }
        }
    }

    interface LayoutCompleteListener {
        fun onLayoutCompleted(state: RecyclerView.State)
    }

    open fun scrollToEntityWithOffset(entity: SelectableItem, left: Int) {
        val adapter = adapter
        if (adapter is ItemAdapter) {
            val index = adapter.indexOf(entity)
            linearLayoutManager.scrollToPositionWithOffset(index, left)
        }
    }

    override fun onDetachedFromWindow() {
        // Swaps in an empty adapter before detaching, so this view no longer holds the real
        // adapter.
        super.setAdapter(EmptyRecyclerAdapter())
        super.onDetachedFromWindow()
    }

    companion object {
        @JvmField
        var lastTouchEventTime: Long = -1L
    }
}

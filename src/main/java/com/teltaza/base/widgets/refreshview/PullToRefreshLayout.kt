/*
 * Turns a vertical drag of more than 60 dp into a refresh or load-more request, depending on its
 * direction and on whether the first child can still scroll that way. onInterceptTouchEvent takes
 * the gesture from the child once pull reports one, and onTouchEvent calls the listener on
 * release. The loading flag then blocks every later gesture until finishRefresh or finishLoadMore
 * clears it.
 */
package com.teltaza.base.widgets.refreshview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.teltaza.base.widgets.PromptLayoutHelper

/**
 * Holds a page's content. A downward pull while the content is at its top asks the listener to
 * refresh, an upward pull at its end asks for more; finishRefresh / finishLoadMore end them.
 */
class PullToRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        FrameLayout(context, attrs) {
    var promptLayoutHelper: PromptLayoutHelper? = null
    private var listener: OnRefreshListener? = null
    private var downY = 0f
    private var loading = false
    /**
     * The threshold in pixels, e.g. 180 px at density 3.
     */
    private val distance = 60 * resources.displayMetrics.density

    fun setOnRefreshListener(listener: OnRefreshListener) {
        this.listener = listener
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            downY = event.y
        }
        // A move is taken from the child only once the drag passes the threshold in a direction
        // the child can no longer scroll, so ordinary scrolling stays with the child.
        return event.actionMasked == MotionEvent.ACTION_MOVE && pull(event.y - downY) != 0
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = event.y
            MotionEvent.ACTION_UP -> when (pull(event.y - downY)) {
                1 -> {
                    // Until the listener calls finishRefresh or finishLoadMore, loading stays true
                    // and pull returns 0 for every gesture.
                    loading = true
                    listener?.onRefresh(this)
                }
                -1 -> {
                    loading = true
                    listener?.onLoadMore(this)
                }
            }
        }
        // Consuming every event keeps the rest of the gesture coming here, including the ACTION_UP
        // that calls the listener.
        return true
    }

    /** 1 for a refresh pull, -1 for a load-more pull, 0 for neither. */
    private fun pull(dy: Float): Int {
        val content = getChildAt(0)
        return when {
            // While a request is in flight, no drag counts, so a second pull cannot start another
            // request.
            loading -> 0
            dy > distance && (content == null || !content.canScrollVertically(-1)) -> 1
            dy < -distance && (content == null || !content.canScrollVertically(1)) -> -1
            else -> 0
        }
    }

    fun finishRefresh(result: Int) {
        loading = false
    }

    fun finishLoadMore(result: Int) {
        loading = false
    }

    interface OnRefreshListener {
        fun onRefresh(layout: PullToRefreshLayout?)

        fun onLoadMore(layout: PullToRefreshLayout?)
    }
}

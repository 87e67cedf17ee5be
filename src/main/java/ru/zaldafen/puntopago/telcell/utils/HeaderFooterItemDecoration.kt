/*
 * Draws pinned copies of adapter rows over a RecyclerView. Adapter item 0 is always painted at the
 * top. The row at currentUserPosition is painted either just under it or at the bottom edge,
 * depending on where that row sits relative to the visible range. To do this, onDrawOver creates,
 * binds, measures and lays out detached view holders through the adapter, then draws them onto the
 * canvas with a translation. It also installs a touch listener on the parent that reads
 * currentUserView, so taps on the pinned bands either call HandleUserItemClick or scroll back to
 * the top. The layout manager must be a LinearLayoutManager.
 */
package ru.zaldafen.puntopago.telcell.utils

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.annotation.IntRange
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * currentUserPosition is the adapter position of the row to pin. -999, the lowest value the
 * annotation allows, is a special value that sends that row to the bottom-pinned branch of
 * onDrawOver.
 */
@SuppressLint("ClickableViewAccessibility")
class HeaderFooterItemDecoration(private val handleUserItemClickListener: HandleUserItemClick, @IntRange(from = (-999).toLong()) private var currentUserPosition: Int) : RecyclerView.ItemDecoration() {

    /**
     * Row view last built for the pinned current user. The touch listener dereferences it for the
     * band heights, and the listener is only installed right after one of the two branches in
     * onDrawOver has assigned it.
     */
    private var currentUserView: View? = null

    /**
     * Runs after the children are drawn, so the pinned rows cover the list. Each frame rebuilds
     * the views and, in either branch, replaces the parent's touch listener.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        // Ensure the first user view always stays on top.
        val firstUserView = getFirstUserView(parent, 0)!!
        drawFirstUserOnTop(c, firstUserView)

        val layoutManager = parent.layoutManager as LinearLayoutManager
        // Both positions are captured by the listener below, so taps are judged against the
        // visible range of the frame that installed it.
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        val onTouchListener = View.OnTouchListener { view, motionEvent ->
            if (motionEvent != null && motionEvent.action == MotionEvent.ACTION_DOWN) {
                // Header band: from the parent's top down one pinned-row height.
                val isHeaderUserClicked = motionEvent.y >= view!!.top && motionEvent.y <= view.top + currentUserView!!.height
                // Footer band: one row height above the bottom. It is only active under the same
                // condition that selects the bottom-pinned branch.
                val isFooterUserClicked = (currentUserPosition == -999 || lastVisibleItemPosition <= currentUserPosition)  //if fullscreen, will detect bottom view
                        && motionEvent.y >= view.bottom - currentUserView!!.height

                // Second band under the header, matching the translation in
                // drawCurrentUserViewOnTop. For example, with a row height of 60 it covers y from
                // top+60 to top+120.
                val isCurrentUserClickedOnTop = (currentUserPosition != -999
                        && firstVisibleItemPosition + 1 >= currentUserPosition
                        && motionEvent.y >= view.top + currentUserView!!.height
                        && motionEvent.y <= view.top + currentUserView!!.height * 2)

                // Current-user bands are checked before the header, so an overlapping tap calls
                // handleUserClick instead of scrolling. Returning true consumes the down event,
                // and false leaves it to the RecyclerView.
                when {
                    (isFooterUserClicked || isCurrentUserClickedOnTop) -> {
                        handleUserItemClickListener.handleUserClick()
                        return@OnTouchListener true
                    }
                    isHeaderUserClicked -> {
                        parent.scrollToPosition(0)
                        return@OnTouchListener true
                    }
                    else -> return@OnTouchListener false
                }
            } else
                false

        }
        //if current user in current adapter does into first visible position on appear
        if (currentUserPosition != -999 && firstVisibleItemPosition + 1 >= currentUserPosition) {
            // Top branch: the row is at most one past the first visible item. For example, first
            // visible 3 and row 4 gives 3+1 >= 4, so the row is drawn in the slot under the
            // header.
            currentUserView = getCurrentUserView(parent, currentUserPosition)
            drawCurrentUserViewOnTop(c, currentUserView!!)
            parent.setOnTouchListener(onTouchListener)
        } else if (
            currentUserPosition == -999 || lastVisibleItemPosition <= currentUserPosition
        ) {
            // Bottom branch: the row is at or beyond the last visible item, e.g. last visible 10
            // and row 12. If neither branch matches, nothing extra is drawn and the listener from
            // an earlier frame stays attached.
            currentUserView = getCurrentUserView(parent, currentUserPosition)
            drawCurrentUserViewOnBottom(c, parent, currentUserView!!)
            parent.setOnTouchListener(onTouchListener)


        }
    }

    /**
     * save/restore keeps the zero translation from leaking into the later draws on the same
     * canvas.
     */
    private fun drawFirstUserOnTop(c: Canvas, firstUserView: View) {
        c.save()
        c.translate(0f, 0f)
        firstUserView.draw(c)
        c.restore()
    }

    private fun drawCurrentUserViewOnTop(c: Canvas, currentUserView: View) {
        c.save()
        // Shifting by the row's own height places it directly under the header, which lines up
        // only when both rows have the same height.
        c.translate(0f, currentUserView.height.toFloat())
        currentUserView.draw(c)
        c.restore()
    }

    private fun drawCurrentUserViewOnBottom(c: Canvas, parent: RecyclerView, currentUserView: View) {
        c.save()
        // Offsetting by parent height minus row height puts the row's bottom edge on the parent's
        // bottom edge.
        c.translate(0f, (parent.height - currentUserView.height).toFloat())
        currentUserView.draw(c)
        c.restore()
    }

    /**
     * Each call creates a new, unattached holder. It must be measured and laid out by hand before
     * draw can render it, and the result is null when there is no adapter.
     */
    private fun getCurrentUserView(parent: RecyclerView, position: Int): View? {
        var viewHolder: RecyclerView.ViewHolder? = null
        parent.adapter?.let {
            val viewType = it.getItemViewType(position)
            viewHolder = parent.adapter?.createViewHolder(parent, viewType)
            if (viewHolder != null) {
                parent.adapter?.onBindViewHolder(viewHolder!!, position)
                measureAndDrawUser(parent, viewHolder!!.itemView)
            }
        }
        return viewHolder?.itemView
    }

    /**
     * Same as getCurrentUserView but uses the exact-height measurement plus the extra bottom
     * margin from measureAndDrawFirstUser.
     */
    private fun getFirstUserView(parent: RecyclerView, position: Int): View? {
        var viewHolder: RecyclerView.ViewHolder? = null
        parent.adapter?.let {
            val viewType = it.getItemViewType(position)
            viewHolder = parent.adapter?.createViewHolder(parent, viewType)
            if (viewHolder != null) {
                parent.adapter?.onBindViewHolder(viewHolder!!, position)
                measureAndDrawFirstUser(parent, viewHolder!!.itemView)
            }
        }
        return viewHolder?.itemView
    }

    private fun measureAndDrawUser(parent: ViewGroup, view: View) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        // UNSPECIFIED height lets the row take its natural height, while getChildMeasureSpec
        // subtracts the parent's padding and applies the row's layout params.
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

        val childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.paddingLeft + parent.paddingRight,
                view.layoutParams.width)
        val childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.paddingTop + parent.paddingBottom,
                view.layoutParams.height)

        view.measure(childWidthSpec, childHeightSpec)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)

    }

    private fun measureAndDrawFirstUser(parent: ViewGroup, view: View) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        // With an EXACTLY parent height, a MATCH_PARENT row fills the parent minus padding and a
        // WRAP_CONTENT row is capped at that size.
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.EXACTLY)

        val childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.paddingLeft + parent.paddingRight,
                view.layoutParams.width)
        val childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.paddingTop + parent.paddingBottom,
                view.layoutParams.height)

        view.measure(childWidthSpec, childHeightSpec)
        // The bottom is laid out 4 dp past the measured height; at 480 dpi that is 12 px.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight + parent.dpToPx(4))

    }

    private fun View.dpToPx(dp: Int): Int {
        val displayMetrics = resources.displayMetrics
        // Converts dp to px as dp × densityDpi / 160, truncated by toInt. For example, 4 dp at 240
        // dpi gives 6 px.
        return (dp * (displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)).toInt()
    }

    /**
     * Receiver for taps on the pinned current-user row, in either the second top slot or the
     * bottom band.
     */
    interface HandleUserItemClick {
        fun handleUserClick()
    }
}

/*
 * RecyclerView snap helper that aligns the chosen item's leading edge with the list's start
 * padding. findSnapView picks either the first visible item or the item after it.
 * calculateDistanceToFinalSnap then returns how far that item's start lies from the padded start
 * on each scrollable axis. An orientation helper for each axis is created on first use and cached.
 */
package ru.zaldafen.puntopago.telcell.utils

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps the item nearest to the start edge to that edge instead of to the centre.
 */
class StartSnapHelper : LinearSnapHelper() {

    private var verticalHelper: OrientationHelper? = null
    private var horizontalHelper: OrientationHelper? = null

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val out = IntArray(2)
        // Only scrollable axes get a distance and the other entry stays 0, so a horizontal list
        // returns [offset, 0].
        if (layoutManager.canScrollHorizontally()) out[0] = distanceToStart(targetView, horizontal(layoutManager))
        if (layoutManager.canScrollVertically()) out[1] = distanceToStart(targetView, vertical(layoutManager))
        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (layoutManager !is LinearLayoutManager) return super.findSnapView(layoutManager)
        val helper = if (layoutManager.canScrollHorizontally()) horizontal(layoutManager) else vertical(layoutManager)
        val firstPosition = layoutManager.findFirstVisibleItemPosition()
        if (firstPosition == RecyclerView.NO_POSITION) return null
        // At the end of the list the last item stays fully visible instead of snapping back.
        if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) return null
        val first = layoutManager.findViewByPosition(firstPosition) ?: return null
        // The first item is kept while its end lies at least half its size past the edge; for
        // example, a 100 px item whose end is at 40 px is mostly gone, so the next item is chosen.
        return if (helper.getDecoratedEnd(first) >= helper.getDecoratedMeasurement(first) / 2 && helper.getDecoratedEnd(first) > 0) {
            first
        } else {
            layoutManager.findViewByPosition(firstPosition + 1)
        }
    }

    /**
     * The result is positive when the view starts after the padded start, and scrolling by that
     * amount brings the view back to that edge.
     */
    private fun distanceToStart(targetView: View, helper: OrientationHelper): Int =
            helper.getDecoratedStart(targetView) - helper.startAfterPadding

    private fun vertical(layoutManager: RecyclerView.LayoutManager): OrientationHelper =
            verticalHelper ?: OrientationHelper.createVerticalHelper(layoutManager).also { verticalHelper = it }

    private fun horizontal(layoutManager: RecyclerView.LayoutManager): OrientationHelper =
            horizontalHelper ?: OrientationHelper.createHorizontalHelper(layoutManager).also { horizontalHelper = it }
}

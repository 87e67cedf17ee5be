/*
 * Swaps a RecyclerView for a separate empty-state view, and optionally hides a header, whenever
 * its adapter reports zero items. setAdapter moves a single data observer from the previous
 * adapter to the new one and runs it once right away. For that first state to apply, setEmptyView
 * (and setHeaderList) must be called before setAdapter. The observer only overrides onChanged, so
 * only whole-data-set notifications update the visibility.
 */
package ru.zaldafen.puntopago.telcell.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class RecyclerViewEmptySupport : androidx.recyclerview.widget.RecyclerView {

    private var emptyView: View? = null
    private var headerView: ViewGroup? = null
    private var observedAdapter: androidx.recyclerview.widget.RecyclerView.Adapter<*>? = null

    /**
     * Does nothing until an empty view is set. With zero items it shows the empty view and hides
     * the list and header; otherwise it does the reverse.
     */
    private val emptyObserver = object : androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {

        override fun onChanged() {
            val adapter = adapter
            if (adapter != null && emptyView != null) {
                if (adapter.itemCount == 0) {
                    setVisibleHeaderView(View.GONE)
                    emptyView!!.visibility = View.VISIBLE
                    this@RecyclerViewEmptySupport.visibility = View.GONE
                } else {
                    setVisibleHeaderView(View.VISIBLE)
                    emptyView!!.visibility = View.GONE
                    this@RecyclerViewEmptySupport.visibility = View.VISIBLE
                }
            }

        }

    }

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {}

    override fun setAdapter(adapter: androidx.recyclerview.widget.RecyclerView.Adapter<*>?) {
        // Detaching from the previous adapter keeps that adapter's later changes from toggling
        // this view.
        observedAdapter?.unregisterAdapterDataObserver(emptyObserver)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(emptyObserver)
        observedAdapter = adapter

        emptyObserver.onChanged()
    }

    fun setEmptyView(emptyView: View) {
        this.emptyView = emptyView
    }

    fun setHeaderList(headerView: ViewGroup) {
        this.headerView = headerView
    }

    /**
     * Does nothing when no header has been set.
     */
    internal fun setVisibleHeaderView(visibility: Int) {
        if (headerView != null) {
            headerView!!.visibility = visibility
        }
    }
}

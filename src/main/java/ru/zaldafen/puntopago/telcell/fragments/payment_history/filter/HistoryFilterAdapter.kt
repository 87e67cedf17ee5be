/*
 * Shows HistoryFilterItem rows in a RecyclerView and passes a tapped row to the callback given in
 * the constructor. The caller replaces the whole list with setFilterList, which redraws every row.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment_history.filter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.zaldafen.puntopago.telcell.R

class HistoryFilterAdapter(val itemClickListener: (HistoryFilterItem) -> Unit) :
    RecyclerView.Adapter<HistoryFilterViewHolder>() {

    /**
     * Rows are copied into this list, so later changes to the caller's list do not reach the
     * adapter. The items themselves stay shared.
     */
    private val filterList = mutableListOf<HistoryFilterItem>()

    fun setFilterList(filterList: List<HistoryFilterItem>) {
        this.filterList.clear()
        this.filterList.addAll(filterList)
        updateList()
    }

    private fun updateList() {
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): HistoryFilterViewHolder {
        return HistoryFilterViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_history_filter, viewGroup, false)
        )
    }

    override fun getItemCount(): Int {
        return filterList.count()
    }

    override fun onBindViewHolder(viewHolder: HistoryFilterViewHolder, position: Int) {
        val item = filterList[position]
        viewHolder.bind(item)
        // The listener keeps the item it was bound with. setFilterList rebinds every row, so the
        // listener stays current.
        viewHolder.view.setOnClickListener {
            itemClickListener.invoke(item)
        }
    }
}

/*
 * Lists drawer header items in a RecyclerView. The item at position 2 uses a taller layout and
 * every other position uses the regular one. Each holder binds its item together with the shared
 * header listener. updateExtraTitle swaps one item for a copy that carries a new extra title, then
 * refreshes only that row.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.models.drawer.HeaderDrawerItem
import ru.zaldafen.puntopago.telcell.viewholders.drawer.HeaderDrawerViewHolder

class HeaderDrawerAdapter(
    private val headerItems: MutableList<HeaderDrawerItem>,
    private val headerListener: OnHeaderDrawerListener
) : RecyclerView.Adapter<HeaderDrawerViewHolder>() {

    public fun updateExtraTitle(idItem: Int, extraTitle: String) {
        // first throws NoSuchElementException when no item has idItem. When several items share
        // the id, only the first one is updated.
        val itemHeader = headerItems.first { it.id == idItem }
        val index = headerItems.indexOf(itemHeader)

        // The item is replaced with a copy instead of being edited in place. notifyItemChanged
        // then rebinds just that index.
        headerItems[index] = itemHeader.copy(extraTitle = extraTitle)
        notifyItemChanged(index)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderDrawerViewHolder {
        val view: View
        if (viewType == 1) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.item_header_drawer_big, parent, false)
        } else {
            view = LayoutInflater.from(parent.context).inflate(R.layout.item_header_drawer, parent, false)
        }

        return HeaderDrawerViewHolder(view)
    }

    override fun onBindViewHolder(holder: HeaderDrawerViewHolder, position: Int) {
        holder.bind(headerItems[position], headerListener)
    }

    override fun getItemCount() = headerItems.size

    override fun getItemViewType(position: Int): Int {
        // Only the third row gets view type 1: with five items, index 2 uses the big layout and
        // the others use the regular one.
        return if (position == 2) {
            1
        } else {
            0
        }
    }

    interface OnHeaderDrawerListener {
        fun headerDrawerItemClick(idItem: Int)
    }
}

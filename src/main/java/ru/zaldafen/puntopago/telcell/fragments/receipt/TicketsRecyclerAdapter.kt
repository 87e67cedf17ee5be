/*
 * Adapts a list of receipt tickets to rows, inflating the given layout for each one. isBoldIgnored
 * chooses which TicketViewHolder bind method runs.
 */
package ru.zaldafen.puntopago.telcell.fragments.receipt

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.models.arm_custom.TicketReceiptDto

class TicketsRecyclerAdapter(
    private val items: ArrayList<TicketReceiptDto>?,
    private val layout: Int = R.layout.item_check_info_list,
    private val isBoldIgnored: Boolean = false
) : RecyclerView.Adapter<TicketViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return TicketViewHolder(itemView)
    }

    /**
     * The flag is fixed for the whole adapter, so every row is bound the same way.
     */
    override fun onBindViewHolder(holder: TicketViewHolder, position: Int) =
        if (isBoldIgnored) holder.bindIgnoreBold(items!![position]) else holder.bind(items!![position])

    override fun getItemCount(): Int {
        // items must be non-null, since the count is read from it as soon as RecyclerView lays
        // out.
        return items!!.size
    }
}

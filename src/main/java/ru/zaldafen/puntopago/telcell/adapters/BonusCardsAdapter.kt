package ru.zaldafen.puntopago.telcell.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.zaldafen.puntopago.telcell.R

/**
 * Rows of the bonus-card screen (cards, shared cards, partners), all of item_bonus_card; bind
 * fills a row for its item.
 */
class BonusCardsAdapter<T>(private val items: List<T>, private val bind: (View, T) -> Unit) :
    RecyclerView.Adapter<BonusCardsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_bonus_card, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = bind(holder.itemView, items[position])

    override fun getItemCount() = items.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}

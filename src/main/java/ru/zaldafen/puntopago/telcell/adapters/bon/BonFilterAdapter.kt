/*
 * Fixed, read-only list of BonFilterItem rows, each inflated from item_bon_filter. Every row is
 * bound with the same itemsType and optional listener, so one adapter shows only one kind of item.
 * TYPE_GROUP and TYPE_SHOP are the two named values declared for that kind. The list is never
 * replaced, so the item count stays fixed.
 */
package ru.zaldafen.puntopago.telcell.adapters.bon

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.db.BonFilterItem
import ru.zaldafen.puntopago.telcell.interfaces.OnSetBonFilterIdListener
import ru.zaldafen.puntopago.telcell.viewholders.bon.BonFilterItemViewHolder

class BonFilterAdapter(
    private val filterItems: List<BonFilterItem>,
    private val itemsType: Int,
    private val setFilterIdListener: OnSetBonFilterIdListener?
): RecyclerView.Adapter<BonFilterItemViewHolder>() {
    companion object {
        const val TYPE_GROUP = 0
        const val TYPE_SHOP = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BonFilterItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bon_filter, parent, false)
        return BonFilterItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: BonFilterItemViewHolder, position: Int) {
        // The listener may be null and is passed to each holder as is.
        holder.bind(filterItems[position], itemsType, setFilterIdListener)
    }

    override fun getItemCount(): Int = filterItems.size

}

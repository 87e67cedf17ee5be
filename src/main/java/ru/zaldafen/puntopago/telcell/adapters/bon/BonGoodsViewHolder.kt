package ru.zaldafen.puntopago.telcell.adapters.bon

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.item_bon_goods.view.*

import ru.zaldafen.puntopago.telcell.models.Goods
import ru.zaldafen.puntopago.telcell.models.GoodsDescription

/**
 * Market row: drawn as the favourites row, with the favourite box showing and changing the
 * item's own state. The adapter only ever holds Goods.
 */
class BonGoodsViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    private val row = BonGoodsFavoriteViewHolder(view)

    fun bind(
        item: GoodsDescription,
        clickListener: (GoodsDescription) -> Unit,
        favoriteAddClicked: ((GoodsDescription, Boolean) -> Unit)?
    ) {
        // The old item's listener goes first, so row.bind's check fires nothing.
        view.favorite_cb.setOnCheckedChangeListener(null)
        row.bind(item as Goods, clickListener)
        updateFavorite(item, favoriteAddClicked)
    }

    fun updateStatus(item: GoodsDescription, clickListener: (GoodsDescription) -> Unit) {
        row.updateStatus(item as Goods, clickListener)
    }

    fun updateFavorite(item: GoodsDescription, favoriteAddClicked: ((GoodsDescription, Boolean) -> Unit)?) {
        view.favorite_cb.setOnCheckedChangeListener(null)
        view.favorite_cb.isChecked = item.isFavorite == true
        view.favorite_cb.setOnCheckedChangeListener { _, isChecked ->
            item.isFavorite = isChecked
            favoriteAddClicked?.invoke(item, isChecked)
        }
    }
}

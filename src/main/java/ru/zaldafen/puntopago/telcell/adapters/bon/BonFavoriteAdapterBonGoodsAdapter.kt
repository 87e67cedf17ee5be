/*
 * Shows favorite Goods and merges purchase counts into them, and lets the user remove rows.
 * setGoodsList copies the input into its own ArrayList, so removals here leave the caller's list
 * unchanged. setGoodsList and setGoodsPurchasedCountList both run updateWithCount, so counts apply
 * whichever list arrives first. removeFavorite deletes one row and reports through
 * emptyAdapterListener when the last one is gone.
 */
package ru.zaldafen.puntopago.telcell.adapters.bon

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.item_bon_goods.view.*

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.models.Goods
import ru.zaldafen.puntopago.telcell.models.GoodsDescription
import ru.zaldafen.puntopago.telcell.models.GoodsPurchasedCount

class BonFavoriteAdapterBonGoodsAdapter(
        private val clickListener: (Goods) -> Unit,
        private val favoriteRemoveClicked: (Goods) -> Unit,
        private val emptyAdapterListener: () -> Unit
) : RecyclerView.Adapter<BonGoodsFavoriteViewHolder>() {

    private var goodsList: ArrayList<Goods> = arrayListOf()

    fun setGoodsList(goodsList: List<Goods>) {
        val newGoodsList = arrayListOf<Goods>()
        newGoodsList.addAll(goodsList)
        this.goodsList = newGoodsList
        updateWithCount()
        notifyDataSetChanged()
    }

    private var goodsPurchasedCountList: List<GoodsPurchasedCount>? = null

    fun setGoodsPurchasedCountList(goodsPurchasedCountList: List<GoodsPurchasedCount>) {
        this.goodsPurchasedCountList = goodsPurchasedCountList

        updateWithCount()

        // With no rows there is nothing on screen to redraw, so the stored counts wait for
        // setGoodsList.
        if (goodsList.isNotEmpty()) notifyDataSetChanged()
    }

    private fun updateWithCount() {
        if(goodsPurchasedCountList == null) return
        // An empty count list leaves purchasedCount as it was. Otherwise every item is overwritten
        // by promoItemId: with counts [id 7 → 2], an item with promoItemId 7 gets 2 and any other
        // item gets 0.
        if (goodsPurchasedCountList!!.isEmpty() || goodsList.isEmpty()) return
        goodsList.forEach {
            it.purchasedCount = goodsPurchasedCountList?.find { cnt -> cnt.id == it.promoItemId }?.count ?: 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BonGoodsFavoriteViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bon_goods, parent, false)
        return BonGoodsFavoriteViewHolder(view)
    }

    override fun getItemCount() = goodsList.size

    override fun onBindViewHolder(viewHolder: BonGoodsFavoriteViewHolder, position: Int) {
        val goods = goodsList[position]

        val view = viewHolder.view

        // The listeners are set on every bind and capture this position's goods, so a recycled
        // view acts on the item it shows now.
        view.container.setOnClickListener { clickListener(goods) }
        view.favorite_cb_container.setOnClickListener {
            favoriteRemoveClicked(goods)
        }
        viewHolder.bind(goods, clickListener)
    }

    /**
     * The index is taken before remove, because indexOf would no longer find the item afterwards.
     * The listener fires before notifyItemRemoved, and the removed Goods is returned typed as
     * GoodsDescription.
     */
    fun removeFavorite(goods: Goods): GoodsDescription = goodsList.indexOf(goods).let {
        goodsList.remove(goods)
        if (goodsList.isEmpty()) emptyAdapterListener()
        notifyItemRemoved(it)
        goods
    }

}

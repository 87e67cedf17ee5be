/*
 * Shows GoodsDescription items and writes purchase counts and favorite flags into them in place
 * from two separately delivered lists. Each setter is @Synchronized: it stores its list, reruns
 * the merge and notifies. A new goods list triggers a full rebind. New counts or favorites trigger
 * a range change carrying a payload object, so the payload overload of onBindViewHolder calls only
 * updateStatus or updateFavorite instead of bind. setGoodsList reruns both merges, so counts and
 * favorites that arrived before the goods still take effect.
 */
package ru.zaldafen.puntopago.telcell.adapters.bon

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.item_bon_goods.view.*

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.models.GoodsDescription
import ru.zaldafen.puntopago.telcell.models.GoodsPurchasedCount
import ru.zaldafen.puntopago.telcell.models.bon.FavoriteGoods

class BonGoodsAdapter(
        private val clickListener: (GoodsDescription) -> Unit,
        private val favoriteAddClicked: ((GoodsDescription, Boolean) -> Unit)? = null
) : RecyclerView.Adapter<BonGoodsViewHolder>() {

    // Payload markers for partial rebinds of count and favorite state
    class UpdateCountPayload
    class UpdateFavoritePayload

    private var goodsList: List<GoodsDescription> = emptyList()

    @Synchronized
    fun setGoodsList(goodsList: List<GoodsDescription>) {
        this.goodsList = goodsList
        updateWithCount()
        updateWithFavorite()
        notifyDataSetChanged()
    }

    private var goodsFavoriteList: List<FavoriteGoods>? = null

    @Synchronized
    fun setGoodsFavoriteList(goodsFavoriteList: List<FavoriteGoods>?) {
        this.goodsFavoriteList = goodsFavoriteList
        updateWithFavorite()
        // itemCount equals goodsList.size, so the payload reaches every row. It is skipped when
        // there are no rows.
        if (goodsList.isNotEmpty()) notifyItemRangeChanged(0, itemCount, UpdateFavoritePayload())
    }

    private var goodsPurchasedCountList: List<GoodsPurchasedCount>? = null

    @Synchronized
    fun setGoodsPurchasedCountList(goodsPurchasedCountList: List<GoodsPurchasedCount>) {
        this.goodsPurchasedCountList = goodsPurchasedCountList
        updateWithCount()
        // Same as for favorites, but the count payload tells the holder to refresh only the
        // purchase status.
        if (goodsList.isNotEmpty()) notifyItemRangeChanged(0, itemCount, UpdateCountPayload())
    }

    private fun updateWithCount() {
        if (goodsPurchasedCountList == null) return
        // An empty count list keeps the earlier counts. Otherwise items without a matching id get
        // 0.
        if (goodsPurchasedCountList!!.isEmpty() || goodsList.isEmpty()) return
        goodsList.forEach { goods ->
            goods.purchasedCount = goodsPurchasedCountList?.find { cnt -> cnt.id == goods.promoItemId }?.count ?: 0
        }
    }

    private fun updateWithFavorite() {
        // isFavorite becomes null when no favorite list is set. Otherwise it is a boolean:
        // promoItemId 5 with favorites [3, 5] gives true, and with [3] gives false.
        goodsList?.forEach { goods ->
            goods.isFavorite = goodsFavoriteList?.any { fav -> fav.promoItemId == goods.promoItemId }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BonGoodsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bon_goods, parent, false)
        return BonGoodsViewHolder(view)
    }

    override fun getItemCount() = goodsList.size

    override fun onBindViewHolder(holder: BonGoodsViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full rebind, e.g. after notifyDataSetChanged.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Only the first payload decides which partial update runs. A payload of any other
            // type updates nothing.
            when (payloads[0]) {
                is UpdateCountPayload -> holder.updateStatus(goodsList[position], clickListener)
                is UpdateFavoritePayload -> holder.updateFavorite(goodsList[position], favoriteAddClicked)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: BonGoodsViewHolder, position: Int) {
        val goods = goodsList[position]

        val view = viewHolder.view

        view.container.setOnClickListener { clickListener(goods) }
        viewHolder.bind(goods, clickListener, favoriteAddClicked)
        // Only the first tap in each 1000 ms window flips the checkbox, and later taps inside that
        // window are dropped.
        RxView.clicks(view.favorite_cb_container).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe {
            view.favorite_cb.isChecked = !view.favorite_cb.isChecked
        }
    }
}

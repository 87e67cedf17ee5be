/*
 * Shows a list of GoodsHistory coupons, each row inflated from coupon_item and filled by
 * BonCouponViewHolder with the shared click callback. addBonCoupons swaps in a whole new list and
 * clear swaps in an empty one. Both then redraw every row with notifyDataSetChanged, so
 * getItemCount matches what is on screen.
 */
package ru.zaldafen.puntopago.telcell.adapters.bon

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.interfaces.bon.BonCouponClicked
import ru.zaldafen.puntopago.telcell.models.GoodsHistory
import ru.zaldafen.puntopago.telcell.viewholders.bon.BonCouponViewHolder

class BonCouponsAdapter(private var bonCoupons: List<GoodsHistory>,
                    private val itemClick: BonCouponClicked) : RecyclerView.Adapter<BonCouponViewHolder>() {
    override fun getItemCount() = bonCoupons.size

    override fun onBindViewHolder(holder: BonCouponViewHolder, position: Int) {
        holder.bindView(bonCoupons[position], itemClick)
    }

    /**
     * Replaces the current list rather than appending to it, e.g. calling with 3 coupons after 5
     * leaves 3 rows.
     */
    fun addBonCoupons(bonCoupons: List<GoodsHistory>){
        this.bonCoupons = bonCoupons
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BonCouponViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.coupon_item, parent, false)
        return BonCouponViewHolder(view)
    }

    fun clear(){
        bonCoupons = listOf()
        notifyDataSetChanged()
    }
}

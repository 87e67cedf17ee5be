/*
 * Binds gift coupons into list rows, pairing each coupon with the button and product entries that
 * share its serviceId. The coupon list and the two lookup lists are replaced whole by
 * addGiftCoupons, clear and setProductsData, and each of these then redraws every row. On bind, a
 * matching button's logo is loaded into the row image before the holder receives the coupon, the
 * click callback and both matches.
 */
package ru.zaldafen.puntopago.telcell.adapters.gift_coupons

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.db.gift_coupon.GiftCoupon
import ru.zaldafen.puntopago.telcell.interfaces.gift_coupon.GiftCouponClicked
import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.utils.ImageUtils
import ru.zaldafen.puntopago.telcell.viewholders.gift_coupon.GiftCouponViewHolder

class GiftCouponsAdapter(
    private var giftCoupons: List<GiftCoupon>,
    private val itemClick: GiftCouponClicked,
    private val context: Context,
    private var products: ArrayList<ProductData>?,
    private var buttons: ArrayList<ButtonData>?
) : RecyclerView.Adapter<GiftCouponViewHolder>() {

    override fun getItemCount() = giftCoupons.size

    override fun onBindViewHolder(holder: GiftCouponViewHolder, position: Int) {
        // The coupon's serviceId goes through toLong before comparing, and the first match wins,
        // so a coupon with serviceId 5 pairs with a button whose serviceId is 5L; a null list or
        // no match gives null.
        val buttonData = buttons?.firstOrNull { giftCoupons[position].serviceId.toLong() == it.serviceId }
        val productData = products?.firstOrNull { it.serviceId == giftCoupons[position].serviceId.toLong() }
        // No logo load starts for a row without a matching button.
        buttonData?.let {
            ImageUtils.showLogoImage(
                context,
                it,
                holder.giftCouponImage,
                null,
                holder.progressBar
            )
        }
        holder.bindView(
            giftCoupons[position],
            itemClick,
            buttonData,
            productData
        )
    }

    fun addGiftCoupons(giftCoupons: List<GiftCoupon>) {
        this.giftCoupons = giftCoupons
        notifyDataSetChanged()
    }

    /**
     * Returns the list reference currently held, not a copy made here.
     */
    fun getData() = giftCoupons

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftCouponViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.gift_coupon_item, parent,
            false)
        return GiftCouponViewHolder(view)
    }

    fun clear() {
        giftCoupons = listOf()
        notifyDataSetChanged()
    }

    /**
     * Either list may be null, and every row then binds with null for that match.
     */
    fun setProductsData(products: ArrayList<ProductData>?, buttons: ArrayList<ButtonData>?) {
        this.products = products
        this.buttons = buttons
        notifyDataSetChanged()
    }
}

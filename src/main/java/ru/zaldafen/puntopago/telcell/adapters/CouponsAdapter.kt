/*
 * Shows the user's coupons, matching each one by serviceId against the buttons and the products.
 * The button match supplies the logo, and both matches go to the view holder together with the
 * click callback. addCoupons replaces the whole list and redraws every row, and clear empties it
 * the same way.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.coupons.CouponClicked
import ru.zaldafen.puntopago.telcell.models.Coupon
import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.utils.ImageUtils
import ru.zaldafen.puntopago.telcell.viewholders.CouponsViewHolder

class CouponsAdapter(
        private var coupons: List<Coupon>,
        private val itemClick: CouponClicked,
        private val context: Context,
        private val products: ArrayList<ProductData>,
        private val buttons: ArrayList<ButtonData>
) : RecyclerView.Adapter<CouponsViewHolder>() {

    override fun getItemCount() = coupons.size

    override fun onBindViewHolder(couponsViewHolder: CouponsViewHolder, position: Int) {
        // Both lookups are linear scans that take the first match, and either may be null.
        val data1 = buttons.find { coupons[position].serviceId.toLong() == it.serviceId }
        val data2 = products.find { coupons[position].serviceId.toLong() == it.serviceId }

        // Only a button match provides the logo; a product match alone loads no image.
        if (data1 != null) {
            ImageUtils.showLogoImage(context, data1 as LogoImageData, couponsViewHolder.couponImage, null, couponsViewHolder.progressBar)
        }

        couponsViewHolder.bindView(coupons[position], itemClick, data1, data2)
    }

    fun addCoupons(coupons: List<Coupon>) {
        // The given list is kept by reference, so later changes made by the caller show up on the
        // next bind.
        this.coupons = coupons
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponsViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.coupon_item, parent, false)
        return CouponsViewHolder(v)
    }

    fun clear() {
        coupons = emptyList()
        notifyDataSetChanged()
    }

}

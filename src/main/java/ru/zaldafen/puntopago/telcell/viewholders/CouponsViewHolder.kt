/*
 * Fills one coupon row. The partner and campaign titles go into the two text views, and a tap on
 * the row hands the coupon, with the optional button and product data, to the CouponClicked
 * callback. An expiry label is shown or hidden from the coupon's flag. couponImage and progressBar
 * are public but not set here.
 */
package ru.zaldafen.puntopago.telcell.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.fragments.coupons.CouponClicked
import ru.zaldafen.puntopago.telcell.models.Coupon
import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.models.products.ProductData

class CouponsViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    private val title: TextView = view.findViewById(R.id.coupon_title) as TextView
    private val subTitle: TextView = view.findViewById(R.id.coupon_subtitle) as TextView
    val couponImage: ImageView = view.findViewById(R.id.coupon_image) as ImageView
    private val item: View = view.findViewById(R.id.item_view)
    val progressBar: ProgressBar = view.findViewById(R.id.item_progress)
    val expiresSoon: TextView = view.findViewById(R.id.expires_soon)

    fun bindView(
        couponItem: Coupon,
        itemClick: CouponClicked,
        buttonData: ButtonData?,
        productData: ProductData?
    ) {
        title.text = couponItem.partnertitle
        subTitle.text = couponItem.campaigntitle

        // The listener is replaced on every bind, so a recycled row reports the coupon it shows
        // now. buttonData and productData are passed on unchanged, nulls included.
        item.setOnClickListener {
            itemClick.couponClicked(
                couponItem,
                buttonData,
                productData
            )
        }

        // Both branches set visibility, because a recycled holder may still show the label from an
        // earlier coupon.
        if (couponItem.isExpiringSoon) {
            expiresSoon.text = Strings.getInstance().expiringSoon()
            expiresSoon.visibility = View.VISIBLE
        } else {
            expiresSoon.visibility = View.GONE
        }
    }
}

/*
 * Renders one gift coupon in a list. Its views are resolved once in init. bindView fills the
 * partner and campaign titles, wires row taps to the click callback and toggles the expiring-soon
 * label. The image and progress bar views are public, and bindView does not touch them.
 */
package ru.zaldafen.puntopago.telcell.viewholders.gift_coupon

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.db.gift_coupon.GiftCoupon
import ru.zaldafen.puntopago.telcell.interfaces.gift_coupon.GiftCouponClicked
import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.models.products.ProductData

class GiftCouponViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    private val title: TextView
    private val price: TextView
    val giftCouponImage: ImageView
    private val item: View
    val progressBar: ProgressBar
    val expiresSoon: TextView

    init {
        this.title = view.findViewById(R.id.gift_coupon_title)
        this.price = view.findViewById(R.id.gift_coupon_subtitle)
        this.giftCouponImage = view.findViewById(R.id.gift_coupon_image)
        this.item = view.findViewById(R.id.item_view)
        this.progressBar = view.findViewById(R.id.image_loading_progressbar)
        this.expiresSoon = view.findViewById(R.id.gift_expires_soon)
    }

    fun bindView(giftCouponItem: GiftCoupon, itemClick: GiftCouponClicked, buttonData: ButtonData?, productData: ProductData?) {
        this.title.text = giftCouponItem.partnertitle
        this.price.text = giftCouponItem.campaigntitle
        // The tap passes the coupon along with the optional button and product data unchanged, so
        // the handler also receives them when they are null.
        this.item.setOnClickListener { itemClick.giftCouponClicked(giftCouponItem, buttonData, productData) }
        // Both branches set visibility, so a recycled holder never keeps the label from a previous
        // coupon.
        if (giftCouponItem.isExpiringSoon) {
            expiresSoon.text = Strings.getInstance().expiringSoon()
            expiresSoon.visibility = View.VISIBLE
        }
        else
            expiresSoon.visibility = View.GONE
    }
}

/*
 * Renders one coupon history row: the partner title and the expiry time formatted by
 * DateTimeUtils.
 */
package ru.zaldafen.puntopago.telcell.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.models.Coupon
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils

class CouponsHistoryViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    private val title = view.findViewById<TextView>(R.id.coupon_title)
    private val subTitle = view.findViewById<TextView>(R.id.coupon_subtitle)
    /**
     * image and progressBar are public and untouched by bindView, leaving the coupon picture and
     * its spinner to the holder's owner.
     */
    val image = view.findViewById<ImageView>(R.id.coupon_image)
    val progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)

    fun bindView(couponItem: Coupon) {
        title.text = couponItem.partnertitle
        subTitle.text = DateTimeUtils.getDateForCouponsHistory(couponItem.exptime)
    }
}

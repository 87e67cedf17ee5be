/*
 * Shows a coupon history that grows page by page; each row gets its coupon details and, where one
 * matches, a service logo. addCoupons appends to the mutable list and reports only the new range,
 * so rows already shown are not redrawn.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.models.Coupon
import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData
import ru.zaldafen.puntopago.telcell.utils.ImageUtils
import ru.zaldafen.puntopago.telcell.viewholders.CouponsHistoryViewHolder

class CouponHistoryAdapter(
        private var coupons: MutableList<Coupon>,
        private val context: Context,
        private val buttons: ArrayList<ButtonData>?,
) : RecyclerView.Adapter<CouponsHistoryViewHolder>() {

    override fun getItemCount() = coupons.size

    override fun onBindViewHolder(couponsHistoryViewHolder: CouponsHistoryViewHolder, position: Int) {

        // Takes the first button whose serviceId equals the coupon's serviceId converted to Long;
        // with a null buttons list or no match, no logo is loaded.
        val data1 = buttons?.find { coupons[position].serviceId.toLong() == it.serviceId }

        if (data1 != null) {
            ImageUtils.showLogoImage(context, data1 as LogoImageData, couponsHistoryViewHolder.image, null, couponsHistoryViewHolder.progressBar)
        }

        couponsHistoryViewHolder.bindView(coupons[position])
    }

    fun addCoupons(coupons: List<Coupon>) {
        val positionStart: Int = this.coupons.size
        this.coupons.addAll(coupons)
        // Here coupons is the parameter, not the field. For example, 10 existing plus 5 new gives
        // insert(10, 5).
        notifyItemRangeInserted(positionStart, coupons.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponsHistoryViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.coupon_history_item, parent, false)
        return CouponsHistoryViewHolder(v)
    }
}

/*
 * Shows one bought-goods coupon in a list row. bindView writes the shop name and localized item
 * name, loads the coupon image, and sends taps on the item view to the given callback with the
 * same history entry.
 */
package ru.zaldafen.puntopago.telcell.viewholders.bon

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.interfaces.bon.BonCouponClicked
import ru.zaldafen.puntopago.telcell.models.GoodsHistory

class BonCouponViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    private val title: TextView = view.findViewById(R.id.coupon_title)
    private val subTitle: TextView = view.findViewById(R.id.coupon_subtitle)
    val bonCouponImage: ImageView = view.findViewById(R.id.coupon_image)
    private val item: View = view.findViewById(R.id.item_view)

    fun bindView(bonGoodsItem: GoodsHistory, itemClick: BonCouponClicked) {
        title.text = bonGoodsItem.shopName
        subTitle.text = bonGoodsItem.localizedName
        // The image address is a fixed prefix plus the entry's image name. The placeholder
        // drawable shows until loading finishes.
        Glide.with(view.context)
            .load("http://cdn.company.example/app/bon/" + bonGoodsItem.imgName)
            .apply(
                RequestOptions().placeholder(R.drawable.ic_image_placeholder)
            )
            .into(bonCouponImage)
        // Each bind replaces the previous listener, so a recycled holder reports only the entry it
        // currently shows.
        item.setOnClickListener {
            itemClick.bonCouponClicked(bonGoodsItem)
        }
    }
}

/*
 * Binds one client bill row. It picks a logo source, chooses a title, writes the sum and requisite
 * text, and styles a chip that shows whether the bill is selected. The caller passes isSelected,
 * so the holder keeps no selection state.
 */
package ru.zaldafen.puntopago.telcell.viewholders

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.models.ClientBill
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData
import ru.zaldafen.puntopago.telcell.utils.ImageUtils

class NewBillsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val titleText: TextView? = itemView.findViewById(R.id.bill_title_text)
    val sumText: TextView? = itemView.findViewById(R.id.bill_sum_text)
    val requsiteText: TextView? = itemView.findViewById(R.id.requisite_text)
    val image: ImageView = itemView.findViewById(R.id.image)
    val deleteBtn: View? = itemView.findViewById(R.id.item_close_btn)
    private val sum_label: TextView = itemView.findViewById(R.id.bill_sum_text_label)
    val pickPaymentLabel: TextView = itemView.findViewById(R.id.pick_payment_label)
    val container: View = itemView.findViewById(com.google.android.material.R.id.container)

    @SuppressLint("SetTextI18n")
    fun bind(bill: ClientBill, isSelected: Boolean) {
        // Button data wins over any shop image and is drawn through ImageUtils after a cast to
        // LogoImageData.
        if (bill.buttonData != null) {
            ImageUtils.showLogoImage(
                titleText?.context,
                bill.buttonData as LogoImageData?,
                image,
                null,
                null
            )
        } else {
            // A bill with no shop id gets the local services drawable. This branch and the URL
            // branch need titleText to exist in the layout.
            if (bill.shopId == null) {
                Glide.with(titleText!!.context).load(R.drawable.services).apply(
                    RequestOptions().placeholder(R.drawable.ic_image_placeholder)
                ).into(image)
            } else if (bill.imageUrl != null) {
                Glide.with(titleText!!.context).load(bill.imageUrl).apply(
                    RequestOptions().placeholder(R.drawable.ic_image_placeholder)
                ).into(image)
            } else {
                // Clearing the Glide request first stops a pending load from an earlier bill from
                // overwriting the local drawable on this recycled view.
                Glide.with(image.context).clear(image)
                image.setImageResource(R.drawable.services)
            }
        }
        // A null anywhere along the product chain leaves name null, so the title falls back to the
        // fixed string for shop-less bills or to the shop name.
        var name : String? = null
        bill.productData?.productPaymentDetail?.product?.nameProductForButton?.let {
            name = it
        }
        if (name != null) {
            titleText?.text = name
        } else {
            if (bill.shopId == null) {
                titleText?.text = Strings.getInstance().payTelcell()
            } else {
                titleText?.text = bill.shop ?: ""
            }
        }
        sum_label.text=Strings.getInstance().sumToPay()
        // The sum is printed as is with a fixed suffix, so a sum of 1500 shows 1500 AMD.
        sumText?.text = "${bill.sum} AMD"
        requsiteText?.text = if (bill.who == null) "" else bill.who
        // Every branch sets the text, background and colour, so a recycled row never keeps another
        // bill's chip style.
        if (isSelected) {
            pickPaymentLabel.text = Strings.getInstance().selected()
            pickPaymentLabel.background =
                ContextCompat.getDrawable(pickPaymentLabel.context, R.drawable.chip_textview_green)
            pickPaymentLabel.setTextColor(ContextCompat.getColor(pickPaymentLabel.context, R.color.boring_green))
        } else {
            pickPaymentLabel.text = Strings.getInstance().pick()
            pickPaymentLabel.background = ContextCompat.getDrawable(pickPaymentLabel.context, R.drawable.chip_textview_silver)
            pickPaymentLabel.setTextColor(ContextCompat.getColor(pickPaymentLabel.context, R.color.cool_grey))
        }

    }
}

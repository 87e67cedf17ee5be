/*
 * Renders one payment card option: a card image, its info and account text, and a check mark on
 * the default card. A tap posts a ChoosePaymentOptionEvent carrying the card's data on the default
 * EventBus. Any subscriber receives the choice, not a listener passed in.
 */
package ru.zaldafen.puntopago.telcell.viewholders

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import org.greenrobot.eventbus.EventBus

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.events.ChoosePaymentOptionEvent
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData
import ru.zaldafen.puntopago.telcell.utils.ImageHelper
import ru.zaldafen.puntopago.telcell.utils.MyGlideTarget
import ru.zaldafen.puntopago.telcell.utils.ScreenHelper

class PaymentMethodCardsViewHolder(var view: View) : RecyclerView.ViewHolder(view) {

    private val cartImage: AppCompatImageView = view.findViewById(R.id.cart_img)
    private val cartName: AppCompatTextView = view.findViewById(R.id.card_name)
    private val cartText: AppCompatTextView = view.findViewById(R.id.card_text)
    private val check: AppCompatImageView = view.findViewById(R.id.ic_check)

    fun bind(data: EmoneyData) {
        val context = cartImage.context

        // 48 dp and 24 dp are converted to pixels for the device density and handed to
        // MyGlideTarget as size and radius.
        val imageSize = ScreenHelper.convertDpToPixel(48f, context)
        val imageRadius = ScreenHelper.convertDpToPixel(24f, context)

        // INVISIBLE rather than GONE keeps the check mark's space in the layout.
        if (data.isDefault) {
            check.visibility = View.VISIBLE
        } else {
            check.visibility = View.INVISIBLE
        }

        // The image is cleared first. When getCardDrawable returns 0 no load starts, so the row
        // stays blank instead of showing the previous card's image.
        cartImage.setImageDrawable(null)
        ImageHelper.getCardDrawable(data).takeUnless { data -> data == 0 }?.let { drawable ->
            Glide.with(context)
                .apply { RequestOptions.centerCropTransform() }
                .load(drawable)
                .into(MyGlideTarget(imageSize, imageRadius, cartImage))
        }
        cartName.text = data.info
        cartText.text = data.account


        view.setOnClickListener {
            EventBus.getDefault().post(ChoosePaymentOptionEvent(data))
        }
    }
}

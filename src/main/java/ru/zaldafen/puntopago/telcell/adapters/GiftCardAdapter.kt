/*
 * Shows a list of gift cards, each row inflated from item_gift_card with the card amount followed
 * by "AMD" and a top-to-bottom gradient built from the card's two colour strings.
 * onCreateViewHolder inflates a row, and onBindViewHolder fills it through ViewHolder.bind. A tap
 * on a row passes that row's card to the click listener.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.models.GiftCard
import ru.zaldafen.puntopago.telcell.utils.ColorUtils
import ru.zaldafen.puntopago.telcell.utils.hideDecimalIfZero

class GiftCardAdapter(private val cardList: List<GiftCard>, private val clickListener: (GiftCard) -> Unit) :
    RecyclerView.Adapter<GiftCardAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val card = cardList[position]
        holder.bind(card)
        // The listener is set again on every bind, so a recycled row reports the card it shows
        // now, not the one it showed before.
        holder.view.setOnClickListener {
            clickListener.invoke(card)
        }
    }

    override fun getItemCount(): Int = cardList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_gift_card, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: GiftCard) {
            // A null amount leaves only the suffix, so the text becomes " AMD" with a leading
            // space.
            view.findViewById<TextView>(R.id.gift_card_amount).text =
                (item.amount?.hideDecimalIfZero() ?: "") + " AMD"
            val gradientDrawable = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(ColorUtils.parseColor(item.firstColor), ColorUtils.parseColor(item.secondColor))
            )
            view.findViewById<ConstraintLayout>(R.id.gift_card_container).background = gradientDrawable
        }
    }
}

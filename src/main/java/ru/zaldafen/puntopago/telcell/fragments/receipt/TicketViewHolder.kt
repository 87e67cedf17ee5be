/*
 * Binds one receipt line into a row view: the value goes into amount_tv, and the title, with
 * typeValue appended when present, goes into type_payment_tv. bind also sets the amount's colour
 * and size from isBold. bindIgnoreBold sets only the text.
 */
package ru.zaldafen.puntopago.telcell.fragments.receipt

import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.models.arm_custom.TicketReceiptDto

class TicketViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(ticket: TicketReceiptDto) {
        itemView.findViewById<TextView>(R.id.amount_tv).text = ticket.value

        // For example, title "Fee" with typeValue "AMD" shows "Fee, AMD", and an empty typeValue
        // shows just "Fee".
        if (ticket.typeValue.isNotEmpty()) {
            itemView.findViewById<TextView>(R.id.type_payment_tv).text = "${ticket.title}, ${ticket.typeValue}"
        } else {
            itemView.findViewById<TextView>(R.id.type_payment_tv).text = ticket.title
        }

        // Both branches set the colour and the size, so a recycled row never keeps the styling of
        // the ticket it showed before.
        if (ticket.isBold) {
            itemView.findViewById<TextView>(R.id.amount_tv).setTextColor(ContextCompat.getColor(itemView.findViewById<TextView>(R.id.amount_tv).context, R.color.boring_green))
            // getDimension returns pixels, which is why the size is set in COMPLEX_UNIT_PX and is
            // not scaled a second time.
            itemView.findViewById<TextView>(R.id.amount_tv).setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.findViewById<TextView>(R.id.amount_tv).context.resources.getDimension(R.dimen.font_size_6pt))
        } else {
            itemView.findViewById<TextView>(R.id.amount_tv).setTextColor(ContextCompat.getColor(itemView.findViewById<TextView>(R.id.amount_tv).context, R.color.charcoal_grey))
            itemView.findViewById<TextView>(R.id.amount_tv).setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.findViewById<TextView>(R.id.amount_tv).context.resources.getDimension(R.dimen.font_size_5pt))
        }
    }

    /**
     * This leaves colour and size as the inflated layout defines them, so isBold has no effect on
     * rows bound here.
     */
    fun bindIgnoreBold(ticket: TicketReceiptDto) {
        itemView.findViewById<TextView>(R.id.amount_tv)!!.text = ticket.value

        if (ticket.typeValue.isNotEmpty()) {
            itemView.findViewById<TextView>(R.id.type_payment_tv)!!.text = "${ticket.title}, ${ticket.typeValue}"
        } else {
            itemView.findViewById<TextView>(R.id.type_payment_tv)!!.text = ticket.title
        }
    }
}

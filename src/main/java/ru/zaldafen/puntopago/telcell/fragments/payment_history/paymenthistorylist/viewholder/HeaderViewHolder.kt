/*
 * Shows a header row in the payment history list: bind finds the titleTv TextView and sets it to
 * the title of the item, which it casts to HeaderHistoryItem.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment_history.paymenthistorylist.viewholder

import android.view.View
import android.widget.TextView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.payment_history.paymenthistorylist.HistoryPaymentListFragment
import ru.zaldafen.puntopago.telcell.models.history.HeaderHistoryItem
import ru.zaldafen.puntopago.telcell.models.history.HistoryListItem

class HeaderViewHolder(itemView: View) : HistoryViewHolder(itemView) {
    override fun bind(
        historyListItem: HistoryListItem?,
        paymentClickListener: HistoryPaymentListFragment.PaymentClickListener?
    ) {
        val titleTv = itemView.findViewById<TextView>(R.id.titleTv)
        // The cast throws if the item is null or of another type, so only header items may be
        // bound here.
        titleTv?.text = (historyListItem as HeaderHistoryItem).title
    }
}

/*
 * Holds the loading row of the history list: its progress bar is looked up once, when the holder
 * is created, and bind does nothing because the row shows no item data.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment_history.paymenthistorylist.viewholder

import android.view.View
import android.widget.ProgressBar

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.payment_history.paymenthistorylist.HistoryPaymentListFragment
import ru.zaldafen.puntopago.telcell.models.history.HistoryListItem

class ProgressViewHolder(itemView: View) : HistoryViewHolder(itemView) {
    val progressBar: ProgressBar = itemView.findViewById(R.id.progress)
    override fun bind(
        historyListItem: HistoryListItem?,
        paymentClickListener: HistoryPaymentListFragment.PaymentClickListener?
    ) {
    }
}

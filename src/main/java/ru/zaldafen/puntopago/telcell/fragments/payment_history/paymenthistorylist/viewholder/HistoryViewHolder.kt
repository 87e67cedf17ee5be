/*
 * Base type for the history list's row holders: each subclass binds one kind of HistoryListItem to
 * its view, so an adapter can call bind the same way for every row.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment_history.paymenthistorylist.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.fragments.payment_history.paymenthistorylist.HistoryPaymentListFragment
import ru.zaldafen.puntopago.telcell.models.history.HistoryListItem

abstract class HistoryViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    /**
     * Both arguments are nullable, and each subclass decides how to treat null.
     */
    abstract fun bind(historyListItem: HistoryListItem?,
                      paymentClickListener: HistoryPaymentListFragment.PaymentClickListener?)

}

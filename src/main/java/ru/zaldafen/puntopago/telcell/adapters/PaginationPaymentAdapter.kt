package ru.zaldafen.puntopago.telcell.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.payment_history.paymenthistorylist.HistoryPaymentListFragment
import ru.zaldafen.puntopago.telcell.fragments.payment_history.paymenthistorylist.viewholder.HeaderViewHolder
import ru.zaldafen.puntopago.telcell.fragments.payment_history.paymenthistorylist.viewholder.HistoryViewHolder
import ru.zaldafen.puntopago.telcell.fragments.payment_history.paymenthistorylist.viewholder.PaymentViewHolder
import ru.zaldafen.puntopago.telcell.fragments.payment_history.paymenthistorylist.viewholder.ProgressViewHolder
import ru.zaldafen.puntopago.telcell.models.history.HistoryListItem
import ru.zaldafen.puntopago.telcell.models.history.HistoryPaymentItem

/**
 * The payment history: a header row per day followed by that day's payments, newest day first,
 * and a progress row at the end while the next page loads. Each page the presenter emits holds
 * every day grouped so far, so rows already listed are skipped.
 */
class PaginationPaymentAdapter(
    firstItems: List<HistoryListItem>,
    private val paymentClickListener: HistoryPaymentListFragment.PaymentClickListener
) : RecyclerView.Adapter<HistoryViewHolder>() {

    private val items = ArrayList<HistoryListItem>()
    private var isLoading = false

    /** Set once a page brings no row that is not listed yet. */
    var isAllItemsLoaded = false
        private set

    init {
        merge(firstItems)
    }

    fun addItems(newItems: List<HistoryListItem>) {
        if (!merge(newItems)) isAllItemsLoaded = true
        notifyDataSetChanged()
    }

    fun startLoading() {
        isLoading = true
        notifyItemInserted(items.size)
    }

    fun finishLoading() {
        if (isLoading) {
            isLoading = false
            notifyItemRemoved(items.size)
        }
    }

    fun clear() {
        items.clear()
        isLoading = false
        isAllItemsLoaded = false
        notifyDataSetChanged()
    }

    /** Returns whether any row was added. */
    private fun merge(newItems: List<HistoryListItem>): Boolean {
        val added = newItems.filter { item -> items.none { it.sameAs(item) } }
        items.addAll(added)
        // Newest day first, each day's header before its payments; the order within a day is kept.
        items.sortWith(compareByDescending<HistoryListItem> { it.objectToCompare }.thenBy { it.type })
        return added.isNotEmpty()
    }

    private fun HistoryListItem.sameAs(other: HistoryListItem) =
        if (this is HistoryPaymentItem && other is HistoryPaymentItem) historyPayment == other.historyPayment
        else type == other.type && objectToCompare == other.objectToCompare

    override fun getItemCount() = items.size + if (isLoading) 1 else 0

    override fun getItemViewType(position: Int) =
        if (position == items.size) HistoryListItem.TYPE_PROGRESS else items[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            HistoryListItem.TYPE_HEADER -> HeaderViewHolder(inflater.inflate(R.layout.item_history_header, parent, false))
            HistoryListItem.TYPE_PAYMENT -> PaymentViewHolder(inflater.inflate(R.layout.item_history_payment, parent, false))
            else -> ProgressViewHolder(inflater.inflate(R.layout.item_history_progress, parent, false))
        }
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        holder.bind(items.getOrNull(position), paymentClickListener)
    }
}

/*
 * Shows payment history items as rows, each with the trade mark, a formatted date and the amount
 * in AMD, and passes row taps to a listener given by the caller. The caller sends a new list
 * through setData, which redraws every row. Each row is inflated from one layout and filled by
 * ViewHolder.bind, which shows the repeat icon when the adapter was built for replenishment.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.models.payment.history.PaymentHistoryItem
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils

class LastCardTransactionsAdapter(
    private val clickListener: LastTransactionClicked,
    private val isReplenish: Boolean
) :
    RecyclerView.Adapter<LastCardTransactionsAdapter.ViewHolder>() {

    /**
     * Starts empty, so the list shows no rows until setData is called.
     */
    private var lastTransactionList: List<PaymentHistoryItem> = emptyList()

    fun setData(lastTransactionList: List<PaymentHistoryItem>) {
        this.lastTransactionList = lastTransactionList
        // Redraws every row without working out which items changed, because the whole list is
        // replaced at once.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.last_card_transaction_item,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = lastTransactionList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val element = lastTransactionList[position]
        holder.bind(element, isReplenish)
        // When the row is tapped, the handler looks up the item in the current list by the bound
        // position and passes it to the listener.
        holder.itemView.setOnClickListener { clickListener.onTranscationClicked(lastTransactionList[position]) }
    }

    class ViewHolder(private val viewItem: View) :
        RecyclerView.ViewHolder(viewItem) {
        fun bind(transaction: PaymentHistoryItem, replenish: Boolean) {
            viewItem.findViewById<TextView>(R.id.transaction_name_txt).text =
                transaction.publicTradeMark
            viewItem.findViewById<TextView>(R.id.transaction_date_txt).text =
                DateTimeUtils.getDateForCardTransaction(transaction.createdDate)
            // The amount is shown as it is with an AMD suffix, so an amount of 1500 becomes "1500
            // AMD".
            viewItem.findViewById<TextView>(R.id.transaction_sum_txt).text =
                "${transaction.amount} AMD"
            if (replenish){
                viewItem.findViewById<ImageView>(R.id.repeat_image).visibility = View.VISIBLE
            }
        }
    }

    interface LastTransactionClicked {
        fun onTranscationClicked(item: PaymentHistoryItem)
    }
}

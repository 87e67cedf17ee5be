/*
 * Shows the outcome of each transaction in a group payment as one card in a RecyclerView. The
 * adapter inflates item_group_result for every row and gives each ViewHolder the same click
 * listener. bind then fills the card in one of two ways. A successful transaction gets a green
 * header, a check icon, amounts in AMD and a visible details button. Any other entry gets a coral
 * header, the error text and a hidden button.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.item_group_result.view.*

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData

class GroupResultAdapter(
    private val transactionDataList: List<TransactionData?>,
    private val clickListener: GroupPaymentResultClicked
) : RecyclerView.Adapter<GroupResultAdapter.ViewHolder>() {

    class ViewHolder(view: View, val listener: GroupPaymentResultClicked) : RecyclerView.ViewHolder(view) {
        @SuppressLint("SetTextI18n")
        fun bind(transactionData: TransactionData?) {
            // These labels are set on every bind, whatever the outcome, so every card shows the
            // same localized captions.
            itemView.commission_label.text = Strings.getInstance().commission()
            itemView.sum_field_hint.text = Strings.getInstance().amountFull()
            itemView.total_sum_hint.text = Strings.getInstance().chargedAmount()

            // Comparing with true sends a null entry, or a null isSuccess, to the failure branch.
            if (transactionData?.isSuccess == true) {
                // Amounts are shown with a currency suffix, so a totalSum of 1050 is shown as
                // "1050 AMD".
                itemView.total_sum_txt.text = "${transactionData.totalSum} AMD"
                itemView.commission_txt.text = "${transactionData.commission} AMD"
                itemView.sum_field.text = "${transactionData.noComSum} AMD"
                // target is used when present, and mainPaymentDetail is used when target is null.
                itemView.title_txt.text = transactionData.target ?: transactionData.mainPaymentDetail
                itemView.result_image_2.setImageResource(R.drawable.check)
                itemView.payment_result_title_txt_2.text = Strings.getInstance().transactionSuccess()
                itemView.payment_result_subtitle_txt_2.text = Strings.getInstance().dataRefreshSoon()
                itemView.header_container.setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.boring_green
                    )
                )
                itemView.btn_icon.setImageResource(R.drawable.info_circle)
                itemView.show_check.text = Strings.getInstance().details()
                // Visibility has to be reset here because a recycled view may still have the
                // button hidden by a failed row.
                itemView.btn.visibility = View.VISIBLE
                // The listener is replaced on each bind, so a tap reports the transaction
                // currently shown in this row.
                itemView.btn.setOnClickListener {
                    listener.onSuccessPaymentCLicked(transactionData)
                }
            } else {
                // Failed rows show zero for the charged amount and the commission.
                itemView.total_sum_txt.text = "0 AMD"
                itemView.commission_txt.text = "0 AMD"
                // noComSum is shown without the AMD suffix, and a null entry leaves the field
                // empty.
                itemView.sum_field.text = transactionData?.noComSum
                itemView.title_txt.text = transactionData?.target ?: transactionData?.mainPaymentDetail
                itemView.result_image_2.setImageResource(R.drawable.ic_round_cancel_24px)
                // A generic error string is shown when the entry has no errorMessageFull.
                itemView.payment_result_title_txt_2.text = transactionData?.errorMessageFull ?: Strings.getInstance().error()
                // The subtitle is cleared so a recycled card does not keep the success subtitle.
                itemView.payment_result_subtitle_txt_2.text = ""
                itemView.header_container.setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.coral
                    )
                )
                itemView.btn_icon.setImageResource(R.drawable.repeat)
                itemView.show_check.text = Strings.getInstance().repeatNow()
                // GONE also drops the button from the layout, so the card gives it no space.
                itemView.btn.visibility = View.GONE
            }
        }
    }

    /**
     * Callback for taps on a result card, with the transaction of that card.
     */
    interface GroupPaymentResultClicked {
        fun onSuccessPaymentCLicked(transactionData: TransactionData?)
        fun onFailedPaymentClicked(transactionData: TransactionData?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_group_result,
            parent,
            false
        )
        // All holders share the single listener passed to the adapter.
        return ViewHolder(view, clickListener)
    }

    override fun getItemCount(): Int {
        return transactionDataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(transactionDataList[position])
    }
}

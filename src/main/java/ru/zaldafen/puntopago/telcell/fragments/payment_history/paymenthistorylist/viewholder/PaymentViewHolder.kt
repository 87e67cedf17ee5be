/*
 * Fills one payment row from a HistoryPaymentItem. bind first resets the status icons and label
 * colour, then takes one of two paths. A TerminalHistoryItem gets its status from the ERROR and
 * PROCESSING constants, a terminal icon and a label from its property map. Other payments compare
 * paymentStatus with texts from Strings, and use initChanel for the icon and initAmount for the
 * amount colour. Both paths then show the operator name and received amount plus commission, and
 * make the row report the payment to the click listener.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment_history.paymenthistorylist.viewholder

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.fragments.payment_history.paymenthistorylist.HistoryPaymentListFragment
import ru.zaldafen.puntopago.telcell.models.history.HistoryListItem
import ru.zaldafen.puntopago.telcell.models.history.HistoryPaymentItem
import ru.zaldafen.puntopago.telcell.models.payment.history.terminal.ERROR
import ru.zaldafen.puntopago.telcell.models.payment.history.terminal.PROCESSING
import ru.zaldafen.puntopago.telcell.models.payment.history.terminal.TerminalHistoryItem
import ru.zaldafen.puntopago.telcell.utils.FormatAmountUtils
import ru.zaldafen.puntopago.telcell.utils.NumberUtils

class PaymentViewHolder(itemView: View) : HistoryViewHolder(itemView) {
    /**
     * These views are looked up again on every bind and kept here so that initChanel and
     * initAmount can reach them.
     */
    var phoneTb: TextView? = null
    var moneyCountTv: TextView? = null
    var transFailedImg: View? = null
    var transProcessingImg: View? = null
    var channelIv: AppCompatImageView? = null

    override fun bind(
        historyListItem: HistoryListItem?,
        paymentClickListener: HistoryPaymentListFragment.PaymentClickListener?
    ) {
        phoneTb = itemView.findViewById(R.id.phoneTb)
        moneyCountTv = itemView.findViewById(R.id.moneyCountTv)
        transFailedImg = itemView.findViewById(R.id.transFailedImg)
        transProcessingImg = itemView.findViewById(R.id.transProcessingImg)
        channelIv = itemView.findViewById(R.id.channelIv)

        val item = (historyListItem as HistoryPaymentItem)

        val payment = item.historyPayment

        // RecyclerView reuses holders, so the neutral state is restored first; otherwise an error
        // icon from an earlier payment would stay visible.
        transProcessingImg?.visibility = View.GONE
        transFailedImg?.visibility = View.GONE
        phoneTb?.setTextColor(ContextCompat.getColor(phoneTb!!.context, R.color.cool_grey))

        if (payment is TerminalHistoryItem) {
            if (payment.status == ERROR) {
                transFailedImg?.visibility = View.VISIBLE
                phoneTb?.setTextColor(ContextCompat.getColor(phoneTb!!.context, R.color.coral))
            } else if (payment.status == PROCESSING) {
                transProcessingImg?.visibility = View.VISIBLE
                phoneTb?.setTextColor(
                    ContextCompat.getColor(
                        phoneTb!!.context,
                        R.color.coupon_yellow
                    )
                )
            }
            channelIv?.setImageResource(R.drawable.ic_terminal)

            phoneTb?.let { phoneTb ->
                // Show the property with the smallest numeric key
                val value =
                    payment.propertiesMap.minByOrNull { it.key.toIntOrNull() ?: 0 }?.value
                // Keys that are not numbers count as 0, so with keys "3", "10" and "name" the
                // value of "name" is shown; an empty map gives null text.
                phoneTb.text = value
            }
            // A terminal amount stays grey whatever its status.
            moneyCountTv?.setTextColor(ContextCompat.getColor(itemView.context, R.color.cool_grey))
        } else {
            // Any status text other than these two leaves both icons hidden and the label grey.
            if (payment.paymentStatus == Strings.getInstance().error()) {
                transFailedImg?.visibility = View.VISIBLE
                phoneTb?.setTextColor(ContextCompat.getColor(phoneTb!!.context, R.color.coral))
            } else if (payment.paymentStatus == Strings.getInstance().processing()) {
                transProcessingImg?.visibility = View.VISIBLE
                phoneTb?.setTextColor(
                    ContextCompat.getColor(
                        phoneTb!!.context,
                        R.color.coupon_yellow
                    )
                )
            }
            initChanel(item)
            // The first metadata value is shown; if there is no list, the list is empty or that
            // value is null, the payment detail value is shown instead.
            phoneTb?.text = payment.getMetaData()?.firstOrNull()?.value
                ?: payment.getPaymentDetailValue()

            // Non-terminal rows colour the amount green when direction is true, coral when
            // false.
            initAmount(payment.direction)
        }
        val oprName = itemView.findViewById<TextView>(R.id.oprNameTv)
        oprName?.text = payment.getOperatorName()
        moneyCountTv?.let { moneyCountTv ->
            val amountReceived = payment.amountReceived
            val commission = payment.commission
            // The commission is included: 1000 received plus 50 commission is shown as 1050 with
            // the currency.
            val sum = amountReceived + commission
            moneyCountTv.text = FormatAmountUtils.getAmountWithCurrency(NumberUtils.numberToString(sum))
        }

        // The listener is set again on each bind so a reused row reports its current payment.
        itemView.setOnClickListener {
            paymentClickListener?.onPaymentClick(payment)
        }
    }

    private fun initChanel(payment: HistoryPaymentItem?) {
        val resId = when {
            // direction is checked first and forced non-null, so a null item, payment or direction
            // throws; incoming payments get the arrow even when paymentSource is 1.
            payment?.historyPayment?.direction!! -> R.drawable.arrow_to_bottom
            payment?.historyPayment?.paymentSource == 1 -> R.drawable.exchange
            else -> R.drawable.services
        }
        channelIv?.setImageResource(resId)
    }

    private fun initAmount(isPositiveNumber: Boolean) {
        val color = getColor(isPositiveNumber)
        moneyCountTv?.setTextColor(color)
    }

    private fun getColor(isPositiveNumber: Boolean): Int {
        return if (isPositiveNumber) ContextCompat.getColor(
            itemView.context,
            R.color.boring_green
        ) else ContextCompat.getColor(itemView.context, R.color.coral)
    }
}

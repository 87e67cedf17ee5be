/*
 * Shows a nullable list of payment availabilities from a credit response, binds each one to a
 * MogoContractViewHolder and passes taps to a listener. Assigning the list property redraws every
 * row. While the list is null, nothing is shown.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.models.mogo.MogoUserCreditsResponse
import ru.zaldafen.puntopago.telcell.viewholders.MogoContractViewHolder

class MogoUserContractAdapter(var paymentTypeClickListener: OnPaymentTypeClickListener) :
    RecyclerView.Adapter<MogoContractViewHolder>() {

    /**
     * Null means there is no data yet. In that case getItemCount returns 0 and binding does
     * nothing.
     */
    var paymentAvailabilities: ArrayList<MogoUserCreditsResponse.Data.Results.PaymentAvailability>? =
        null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MogoContractViewHolder {
        return MogoContractViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.credit_list_recycler_item, parent, false)
        )
    }

    override fun getItemCount(): Int = paymentAvailabilities?.size ?: 0

    override fun onBindViewHolder(holder: MogoContractViewHolder, position: Int) {
        paymentAvailabilities?.let { list ->
            val element = list[position]
            holder.bind(element)
            // The element is captured at bind time and passed to the listener when the row is
            // tapped. Here it is never null, even though the listener's parameter is nullable.
            holder.view.setOnClickListener { paymentTypeClickListener.onPaymentTypeClicked(element) }
        }
    }


    interface OnPaymentTypeClickListener {
        fun onPaymentTypeClicked(paymentAvailability: MogoUserCreditsResponse.Data.Results.PaymentAvailability?)
    }
}

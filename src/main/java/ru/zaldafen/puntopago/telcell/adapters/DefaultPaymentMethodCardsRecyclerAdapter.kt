/*
 * Renders each EmoneyData payment method as an item_default_payment_method_card row through
 * PaymentMethodCardsViewHolder. paymentMethods is a public var, and the adapter sends no change
 * notices of its own. A caller who replaces or edits the list must notify the adapter before the
 * rows will update.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData
import ru.zaldafen.puntopago.telcell.viewholders.PaymentMethodCardsViewHolder

class DefaultPaymentMethodCardsRecyclerAdapter(
    var paymentMethods: ArrayList<EmoneyData>
)  : RecyclerView.Adapter<PaymentMethodCardsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentMethodCardsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_default_payment_method_card, parent, false)
        return PaymentMethodCardsViewHolder(view)
    }

    override fun getItemCount(): Int {
        return paymentMethods.size
    }

    override fun onBindViewHolder(holder: PaymentMethodCardsViewHolder, position: Int) {
        holder.bind(paymentMethods[position])
    }

}

/*
 * Shows each ExpressPayment as one row holding the value and name of the first entry in its
 * propertyValueList, and hands the tapped payment to clickListener.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.models.ExpressPayment

class ExpressPaymentAdapter(
    private val paymentList: List<ExpressPayment>,
    private val clickListener: ((ExpressPayment) -> Unit)
): RecyclerView.Adapter<ExpressPaymentAdapter.Holder>() {
    class Holder(val view: View): RecyclerView.ViewHolder(view) {
        fun bind(item: ExpressPayment) {
            // first() throws NoSuchElementException when propertyValueList is empty, so each
            // payment must carry at least one property value.
            view.findViewById<TextView>(R.id.requisite_value_txt).text = item.propertyValueList.first().value
            view.findViewById<TextView>(R.id.requisite_name_txt).text = item.propertyValueList.first().propertyRes
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder
    = Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_express_payment, parent, false))

    override fun getItemCount(): Int = paymentList.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = paymentList[position]
        holder.bind(item)
        // The lambda captures this bind's item, so a recycled holder reports the payment it was
        // last bound to.
        holder.view.setOnClickListener {
            clickListener.invoke(item)
        }
    }
}

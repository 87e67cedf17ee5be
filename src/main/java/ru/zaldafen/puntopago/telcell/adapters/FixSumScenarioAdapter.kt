/*
 * Lists KeyValue options as buttons labelled with their key, and passes the whole KeyValue of a
 * tapped button to SumPickedListener.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.models.KeyValue

class FixSumScenarioAdapter(
    val list: List<KeyValue>,
    val listener: SumPickedListener
): RecyclerView.Adapter<FixSumScenarioAdapter.FixSumScenarioHolder>() {
    class FixSumScenarioHolder(val view: View): RecyclerView.ViewHolder(view) {
        fun bind(keyValue: KeyValue) {
            view.findViewById<TextView>(R.id.pay_option_btn).text = keyValue.key
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FixSumScenarioHolder =
        FixSumScenarioHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_choice_payment_option, parent, false)
        )

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: FixSumScenarioHolder, position: Int) {
        holder.bind(list[position])
        // The listener is set on the button, not the row, so only taps on pay_option_btn report a
        // choice.
        holder.view.findViewById<TextView>(R.id.pay_option_btn).setOnClickListener {
            // position is captured at bind time and list[position] is read on tap, so the list
            // must not shrink without a rebind.
            listener.sumClicked(list[position])
        }
    }

    interface SumPickedListener {
        fun sumClicked(keyValue: KeyValue)
    }
}

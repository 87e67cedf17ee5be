/*
 * Lists client bills and forwards row, add and delete taps to an OnNewBillClickListener. Whether a
 * row is drawn as selected depends on whether its bill is in selectedBillList, which the adapter
 * reads but never changes. After an add tap it rebinds that row, so any change the listener made
 * to the shared list shows up.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.interfaces.OnNewBillClickListener
import ru.zaldafen.puntopago.telcell.models.ClientBill
import ru.zaldafen.puntopago.telcell.viewholders.NewBillsViewHolder

class NewBillsAdapter(
    var billList: ArrayList<ClientBill>,
    private val clickListener: OnNewBillClickListener,
    private val selectedBillList: List<ClientBill>
) :
    RecyclerView.Adapter<NewBillsViewHolder>() {

    /**
     * Null input is replaced with an empty list, and the whole list is redrawn because no diff is
     * computed.
     */
    fun setData(billList: ArrayList<ClientBill>?) {
        this.billList = billList ?: ArrayList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewBillsViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return NewBillsViewHolder(
            inflater.inflate(
                R.layout.new_bill_item,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = billList.size

    override fun onBindViewHolder(holder: NewBillsViewHolder, position: Int) {
        val item = billList[position]
        // Selection is checked with List.contains, so it depends on how ClientBill defines
        // equality.
        holder.bind(item, selectedBillList.contains(item))

        holder.container.setOnClickListener {
            clickListener.onBillClicked(item)
        }

        holder.pickPaymentLabel.setOnClickListener {
            clickListener.onBillAddClicked(item)
            // Rebinds this row right after the listener runs, so an updated selectedBillList is
            // reflected in its selection state.
            notifyItemChanged(position)
        }

        // deleteBtn is nullable, so rows without it get no delete handler; the listener receives
        // only the invoice id, not the whole bill.
        holder.deleteBtn?.setOnClickListener {
            clickListener.onBillDeleteClicked(item.invoiceid)
        }
    }
}

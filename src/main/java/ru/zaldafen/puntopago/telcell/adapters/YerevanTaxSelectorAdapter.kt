/*
 * Shows a list of tax entries as rows with a title, debt, fines and commission amounts, plus a
 * chip that reads either pick or selected. Tapping a row only passes its id to the callback; the
 * adapter does not change selection on its own. The owner decides what is selected and assigns
 * selectedItemsIdList. Each assignment triggers a partial rebind that restyles only the chips, so
 * the amounts and labels are not set again.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.models.payment.MunicipalityTaxAdapterMap
import ru.zaldafen.puntopago.telcell.utils.FormatAmountUtils

class YerevanTaxSelectorAdapter constructor(
    private val list: List<MunicipalityTaxAdapterMap>,
    private val selectedListener: (String) -> Unit
) : RecyclerView.Adapter<YerevanTaxSelectorAdapter.YerevanTaxSelectorViewHolder>() {

    /**
     * Set in onAttachedToRecyclerView from the RecyclerView's context. onCreateViewHolder reads
     * it, so the adapter must be attached before any holder is created, or the lateinit access
     * throws.
     */
    lateinit var layoutInflater: LayoutInflater

    var selectedItemsIdList: List<String> = emptyList()
        set(value) {
            field = value
            // Every row is notified with an UpdateSelectedItems payload, so the payload overload
            // of onBindViewHolder calls only setSelected instead of running a full bind.
            notifyItemRangeChanged(0, itemCount, UpdateSelectedItems())
        }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        layoutInflater = LayoutInflater.from(recyclerView.context)
    }

    /**
     * This class has no members; it is recognised by its type in the payload list.
     */
    private class UpdateSelectedItems

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        YerevanTaxSelectorViewHolder(
            layoutInflater.inflate(
                R.layout.item_municipality_tax_adapter,
                parent,
                false
            )
        )

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(
        holder: YerevanTaxSelectorViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full bind is needed, for example for a newly created or
        // recycled holder.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Only the first payload is checked. A payload of any other type leaves the row
            // unchanged.
            if (payloads[0] is UpdateSelectedItems) {
                holder.setSelected(selectedItemsIdList.contains(list[position].id))
            }
        }
    }

    override fun onBindViewHolder(holder: YerevanTaxSelectorViewHolder, position: Int) {
        // bind must run before setSelected. bind sets the chip text to pick, and setSelected then
        // overwrites the text and colours for selected rows.
        holder.bind(list[position])
        holder.setSelected(selectedItemsIdList.contains(list[position].id))
        // The click reports the id of the item at the position the holder was bound to.
        holder.itemView.setOnClickListener { selectedListener.invoke(list[position].id) }
    }

    class YerevanTaxSelectorViewHolder constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Sets every text in the row from the shared Strings instance and the item, then decides
         * the commission text and whether the chip is visible.
         */
        fun bind(item: MunicipalityTaxAdapterMap) {
            itemView.findViewById<TextView>(R.id.commissionTxt).text =
                Strings.getInstance().commission()
            itemView.findViewById<TextView>(R.id.debtTxt).text = Strings.getInstance().debt()
            itemView.findViewById<TextView>(R.id.finesTxt).text = Strings.getInstance().fines()
            itemView.findViewById<TextView>(R.id.yearTxt).text = item.title
            itemView.findViewById<TextView>(R.id.debtAmountTxt).text =
                FormatAmountUtils.getAmountWithCurrency(item.taxAmount)
            itemView.findViewById<TextView>(R.id.finesAmountTxt).text =
                FormatAmountUtils.getAmountWithCurrency(item.fineAmount)
            itemView.findViewById<TextView>(R.id.pickPaymentLabel).text =
                Strings.getInstance().pick()


            // A commission of "-1.0" is shown as an error and the item cannot be picked
            if (item.commission == "-1.0") {
                itemView.findViewById<TextView>(R.id.commissionAmountTxt).text =
                    Strings.getInstance().error()
                itemView.findViewById<TextView>(R.id.pickPaymentLabel).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.commissionAmountTxt).text =
                    FormatAmountUtils.getAmountWithCurrency(item.commission)
                itemView.findViewById<TextView>(R.id.pickPaymentLabel).visibility = View.VISIBLE
            }

            // Unparseable amounts count as zero. This check runs after the commission check, so
            // it can hide the chip but does not show it for an error commission.
            if (item.taxAmount.toDoubleOrNull() ?: 0.0 == 0.0
                && item.fineAmount.toDoubleOrNull() ?: 0.0 == 0.0
            ) {
                // The elvis operator binds tighter than ==, so each side is (amount or 0.0) ==
                // 0.0. For example, a taxAmount of "0" with a fineAmount of "0.00" hides the chip
                // and shows a zero commission, even when the commission is "-1.0".
                itemView.findViewById<TextView>(R.id.pickPaymentLabel).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.commissionAmountTxt).text =
                    FormatAmountUtils.getAmountWithCurrency(0)
            } else if (item.commission != "-1.0") {
                // For a row with something owed, this restates the visibility already set in the
                // else branch above.
                itemView.findViewById<TextView>(R.id.pickPaymentLabel).visibility = View.VISIBLE
            }

        }

        /**
         * Only the chip's text, background drawable and text colour change here. Its visibility
         * stays as bind left it.
         */
        fun setSelected(isSelected: Boolean) {
            if (isSelected) {
                itemView.findViewById<TextView>(R.id.pickPaymentLabel).text =
                    Strings.getInstance().selected()
                itemView.findViewById<TextView>(R.id.pickPaymentLabel).background =
                    ContextCompat.getDrawable(
                        itemView.findViewById<TextView>(R.id.pickPaymentLabel).context,
                        R.drawable.chip_textview_green
                    )
                itemView.findViewById<TextView>(R.id.pickPaymentLabel).setTextColor(
                    ContextCompat.getColor(
                        itemView.findViewById<TextView>(R.id.pickPaymentLabel).context,
                        R.color.boring_green
                    )
                )
            } else {
                itemView.findViewById<TextView>(R.id.pickPaymentLabel).text =
                    Strings.getInstance().pick()
                itemView.findViewById<TextView>(R.id.pickPaymentLabel).background =
                    ContextCompat.getDrawable(
                        itemView.findViewById<TextView>(R.id.pickPaymentLabel).context,
                        R.drawable.chip_textview_silver
                    )
                itemView.findViewById<TextView>(R.id.pickPaymentLabel).setTextColor(
                    ContextCompat.getColor(
                        itemView.findViewById<TextView>(R.id.pickPaymentLabel).context,
                        R.color.cool_grey
                    )
                )
            }

        }
    }

}

/*
 * Shows municipality tax entries, one row per year title, and marks the rows selected for payment.
 * The caller owns the selection: a row tap only reports that row's title through selectedListener.
 * The caller then assigns selectedItemsYearList, and its setter triggers a payload rebind of every
 * row. A full bind fills in all amounts and labels, while a payload bind only restyles the pick
 * label through setSelected. The inflater is created when the adapter is attached, so attachment
 * must happen before any view holder is created.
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

class MunicipalityTaxSelectorAdapter(
    private val list: List<MunicipalityTaxAdapterMap>,
    private val selectedListener: (String) -> Unit,
) :
    RecyclerView.Adapter<MunicipalityTaxSelectorAdapter.MunicipalityTaxSelectorViewHolder>() {

    /**
     * Set in onAttachedToRecyclerView; reading it in onCreateViewHolder before attachment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var layoutInflater: LayoutInflater

    /**
     * Titles of the selected rows. A row counts as selected when its title is in this list, so
     * rows that share a title are selected together.
     */
    var selectedItemsYearList: List<String> = listOf()
        set(value) {
            field = value
            // Passes UpdateSelectedItems as the payload, so every row goes through the partial
            // bind and only its selection chip is redrawn, not its amounts.
            notifyItemRangeChanged(0, itemCount, UpdateSelectedItems())
        }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        layoutInflater = LayoutInflater.from(recyclerView.context)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): MunicipalityTaxSelectorAdapter.MunicipalityTaxSelectorViewHolder {
        val view =
            layoutInflater.inflate(R.layout.item_municipality_tax_adapter, parent, false)
        return MunicipalityTaxSelectorViewHolder(view)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(
        holder: MunicipalityTaxSelectorViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // An empty payload list means a full rebind is needed, so the two-argument overload does
        // all the work.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else if (payloads[0] is UpdateSelectedItems) {
            // Only the first payload is checked; if it is not UpdateSelectedItems, the row is left
            // as it is.
            val isSelected = selectedItemsYearList.contains(list[position].title)
            holder.setSelected(isSelected)
        }

    }

    override fun onBindViewHolder(holder: MunicipalityTaxSelectorViewHolder, position: Int) {
        val model = list[position]
        holder.bind(model)

        val isSelected = selectedItemsYearList.contains(model.title)
        holder.setSelected(isSelected)

        // The tap only reports the title; the highlight changes once the caller sets
        // selectedItemsYearList.
        holder.itemView.setOnClickListener {
            selectedListener.invoke(list[position].title)
        }
    }

    // Payload marking a rebind that only refreshes the selection state
    private class UpdateSelectedItems

    /**
     * Holds no view references; each bind or setSelected call looks up its views with findViewById
     * on itemView.
     */
    class MunicipalityTaxSelectorViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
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

            // The commission is compared as a string. Exactly "-1.0" shows the error text and
            // hides the pick label, while values such as "-1" or "-1.00" go to the else branch and
            // are formatted as amounts.
            if (item.commission == "-1.0") {
                itemView.findViewById<TextView>(R.id.commissionAmountTxt).text =
                    Strings.getInstance().error()
                itemView.findViewById<TextView>(R.id.pickPaymentLabel).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.commissionAmountTxt).text =
                    FormatAmountUtils.getAmountWithCurrency(item.commission)
                itemView.findViewById<TextView>(R.id.pickPaymentLabel).visibility = View.VISIBLE
            }

        }

        /**
         * Switches the pick label between the green selected chip and the silver pick chip. It
         * changes only the text, background and color, not the visibility, so a label that bind
         * hid for a "-1.0" commission stays hidden.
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

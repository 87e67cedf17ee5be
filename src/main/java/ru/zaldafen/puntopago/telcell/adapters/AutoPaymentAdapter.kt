/*
 * Binds auto-payment items to rows and reports every change to the listener instead of applying
 * it: toggles, amount edits, focus on the amount field and deletes. The screen then calls
 * updateItemAmount once an amount is accepted, restoreItemAmount to put the stored amount back in
 * the field, or remove after a delete; each finds the row by id. The list passed in is changed in
 * place.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.models.payment.ProductAutoPayment
import ru.zaldafen.puntopago.telcell.utils.ImageUtils

/**
 * The auto-payments: service, account, on/off switch and amount. A changed amount is stored when
 * the field loses focus or its done key is pressed; the list shows it only once confirmed.
 */
class AutoPaymentAdapter(
    private val items: MutableList<ProductAutoPayment>,
    private val listener: OnAdapterInteractionListener
) : RecyclerView.Adapter<AutoPaymentAdapter.ViewHolder>() {

    interface OnAdapterInteractionListener {
        fun onStateChanged(item: ProductAutoPayment, checked: Boolean)
        /**
         * Called only when the typed amount parses and differs from the bound item's amount.
         */
        fun storeAmount(id: Long, amount: Double)
        /**
         * True when the amount field gains focus, false when it loses it.
         */
        fun sumIsEditing(isEditing: Boolean)
        fun delete(id: Long)
    }

    /**
     * Replaces the contents of the same list; null leaves it empty.
     */
    fun setItems(list: List<ProductAutoPayment>?) {
        items.clear()
        list?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    fun remove(id: Long) {
        // Only the first item with that id is affected, and an unknown id does nothing.
        val index = items.indexOfFirst { it.id == id }
        if (index >= 0) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun updateItemAmount(id: Long, amount: Double) {
        val index = items.indexOfFirst { it.id == id }
        if (index >= 0) {
            // The item is replaced by a copy, so the rebind writes the accepted amount into the
            // field.
            items[index] = items[index].copy(amount = amount)
            notifyItemChanged(index)
        }
    }

    fun restoreItemAmount(id: Long) {
        val index = items.indexOfFirst { it.id == id }
        // Rebinding with the unchanged item puts its stored amount back and discards the typed
        // text.
        if (index >= 0) notifyItemChanged(index)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_auto_payment, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount() = items.size

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val logo = view.findViewById<ImageView>(R.id.thumb_img)
        private val name = view.findViewById<TextView>(R.id.name_tv)
        private val requisite = view.findViewById<TextView>(R.id.subname_tv)
        private val switch = view.findViewById<SwitchCompat>(R.id.auto_pay_switch)
        private val amount = view.findViewById<EditText>(R.id.amount_et)
        private val delete = view.findViewById<Button>(R.id.delete_btn)

        fun bind(item: ProductAutoPayment) {
            ImageUtils.showLogoImage(itemView.context, item.serviceData, logo, null, null)
            name.text = item.serviceName
            requisite.text = item.productKey
            // Cleared first so that setting isChecked on a reused row does not report a change to
            // the listener of the previous item.
            switch.setOnCheckedChangeListener(null)
            switch.isChecked = item.isEnabled
            switch.setOnCheckedChangeListener { _, checked -> listener.onStateChanged(item, checked) }
            // Zero or negative amounts show as an empty field.
            amount.setText(if (item.amount > 0) item.amount.toString() else "")
            amount.setOnFocusChangeListener { _, hasFocus ->
                listener.sumIsEditing(hasFocus)
                if (!hasFocus) store(item)
            }
            amount.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) store(item)
                // Returning false lets the default done handling run as well.
                false
            }
            delete.text = Strings.getInstance().delete()
            delete.setOnClickListener { listener.delete(item.id) }
        }

        private fun store(item: ProductAutoPayment) {
            // Blank or unparsable text stores nothing and leaves the field as typed.
            val value = amount.text.toString().trim().toDoubleOrNull() ?: return
            // Typing "150" on an item of 150.0 sends nothing, while "200" sends storeAmount(id,
            // 200.0).
            if (value != item.amount) listener.storeAmount(item.id, value)
        }
    }
}

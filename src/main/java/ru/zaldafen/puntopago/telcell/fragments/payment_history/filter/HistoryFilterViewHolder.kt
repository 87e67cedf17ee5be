/*
 * Binds one HistoryFilterItem to a recycled row by setting the label from its name and the
 * checkbox from its isChecked flag. It attaches no listeners, so it only shows the state it is
 * given.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment_history.filter

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zaldafen.puntopago.telcell.R

class HistoryFilterViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    fun bind(item: HistoryFilterItem) {
        with(view.findViewById<TextView>(R.id.filterItemTxt)) {
            this.text = item.name
        }

        with(view.findViewById<CheckBox>(R.id.filterCb)) {
            this.isChecked = item.isChecked
        }
    }

}

/*
 * Shows a fixed strip of twelve months ending at the current month and highlights one selected
 * position. Tapping a row reports its position through the callback, stores it as selected and
 * redraws all rows so the highlight moves. setSelectedIndex changes the selection without
 * redrawing, so the caller must trigger a refresh.
 */
package ru.zaldafen.puntopago.telcell.adapters.my_costs

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.utils.DateUtils
import ru.zaldafen.puntopago.telcell.viewholders.my_costs.MonthViewHolder

const val MONTHS_COUNT = 12

class MonthsAdapter(private val clickListener: (index: Int) -> Unit) : RecyclerView.Adapter<MonthViewHolder>() {

    /**
     * Starts on the last position, which is the current month.
     */
    private var selectedItemIndex = MONTHS_COUNT - 1

    override fun onCreateViewHolder(viewGroup: ViewGroup, itemType: Int): MonthViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_month, viewGroup, false)
        return MonthViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: MonthViewHolder, position: Int) {
        val strings = Strings.getInstance()
        // Items run from the month after the current one a year ago up to the current month
        val month = if (position < itemCount - 1 - DateUtils.currentMonth) {
            // Earlier positions take the months after the current one, shifted by one, from the
            // array.
            strings.monthsArray()[DateUtils.currentMonth + position + 1]
        } else {
            // With currentMonth 2 the split is 12 - 1 - 2 = 9, so positions 0 to 8 show array
            // entries 3 to 11, positions 9 to 10 show entries 0 to 1, and position 11 gets
            // monthIndex 2 and the current-month label.
            val monthIndex = position - (itemCount - 1 - DateUtils.currentMonth)
            if (monthIndex == DateUtils.currentMonth) strings.currentMonth() else strings.monthsArray()[monthIndex]
        }

        viewHolder.bind(month)

        // The listener keeps the position from this bind, and the full refresh rebinds every row
        // so only the new selection stays highlighted.
        viewHolder.view.setOnClickListener {
            clickListener.invoke(position)
            selectedItemIndex = position
            notifyDataSetChanged()
        }

        if (selectedItemIndex == position) {
            viewHolder.setSelected(true)
            selectedItemIndex = position
        } else {
            viewHolder.setSelected(false)
        }
    }

    fun setSelectedIndex(selectedItemIndex: Int) {
        this.selectedItemIndex = selectedItemIndex
    }

    override fun getItemCount(): Int {
        return MONTHS_COUNT
    }
}

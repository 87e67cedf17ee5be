/*
 * Shows one month label that switches between a selected and an unselected look. bind sets only
 * the text, and setSelected swaps both the background drawable and the text colour, so a caller
 * needs both calls.
 */
package ru.zaldafen.puntopago.telcell.viewholders.my_costs

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R

class MonthViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    
    private val monthTextView = view.findViewById<TextView>(R.id.month_tv)
    
    fun bind(month: String) {
        monthTextView.text = month
    }
    
    fun setSelected(isSelected: Boolean) {
        // The defaults are the unselected grey style, and selection overrides both values
        // together.
        var textColorId = R.color.charcoal_grey36
        var background = R.drawable.background_oval_grey
        if (isSelected) {
            textColorId = R.color.white
            background = R.drawable.background_oval_orange
        }
        
        monthTextView.background = ContextCompat.getDrawable(view.context, background)
        monthTextView.setTextColor(ContextCompat.getColor(view.context, textColorId))
    }
    
}

/*
 * Fills one spending-category row. The cost's colour is formatted through a string resource and
 * parsed with Color.parseColor. The name, the rounded percent and the rounded sum with grouped
 * digits are then written into views looked up on every bind.
 */
package ru.zaldafen.puntopago.telcell.viewholders.my_costs

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.models.my_costs.Cost
import ru.zaldafen.puntopago.telcell.utils.getFormatNumberToIntWithSpaces

import kotlin.math.roundToInt

class CostViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    
    fun bind(cost: Cost) {
        val colorString = view.context.getString(R.string.number, cost.color)
        // parseColor throws IllegalArgumentException if the formatted string is not a recognised
        // colour.
        val color = Color.parseColor(colorString)
        view.findViewById<View>(R.id.cost_color).setBackgroundColor(color)
        
        val nameTextView = view.findViewById<TextView>(R.id.cost_name_tv)
        nameTextView.text = cost.name
        
        val percentTextView = view.findViewById<TextView>(R.id.cost_percent_tv)
        percentTextView.text = view.context.getString(R.string.percent, cost.percent.roundToInt()
            .toString())
        
        val sumTextView = view.findViewById<TextView>(R.id.cost_sum_tv)
        // roundToInt rounds ties upward, so a sum of 1234.5 becomes 1235 before the digits are
        // grouped.
        sumTextView.text = view.context.getString(R.string.amd_placeholder,
            cost.sum.roundToInt().toString().getFormatNumberToIntWithSpaces())
    }
    
}

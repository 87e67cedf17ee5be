/*
 * Labels a plan's pay button with the plan name. A second line holds a total prefix, the amount
 * for the chosen device count and the amd string resource, separated by space resources.
 */
package ru.zaldafen.puntopago.telcell.viewholders.shant_tv

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.models.shant_tv.PlanItem

class PlansViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(planItem: PlanItem,  deviceCount: Int){
        var amd = ""
        // Only counts 1 and 2 pick an amount; any other count leaves amd empty, so the label shows
        // no number.
        when(deviceCount){
            1 -> {
                amd = planItem.getAmountForOneDevice()
            }
            2 -> {
                amd = planItem.getAmountForTwoDevices()
            }
        }
        val context = itemView.context
        itemView.findViewById<TextView>(R.id.pay_option_btn).text = planItem.name + "\n" +
                Strings.getInstance().totalShant() + context.getString(R.string.space) + amd + context.getString(R.string.space) + context.getString(R.string.amd)

    }

}

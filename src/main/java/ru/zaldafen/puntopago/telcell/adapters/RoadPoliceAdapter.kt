/*
 * Lists road police violations as tappable buttons, one for each map of string fields, and reports
 * the tapped map to a RoadPoliceClicked listener. The text of each button is built from the map's
 * ViolationDate, ViolationId and RequestedSum entries.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.item_choice_payment_option.view.*

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils

class RoadPoliceAdapter(
    val list: List<Map<String, String>>,
    val listener: RoadPoliceClicked
) : RecyclerView.Adapter<RoadPoliceAdapter.RoadPoliceViewHolder>() {

    interface RoadPoliceClicked {
        fun roadPoliceCLicked(item: Map<String, String>)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoadPoliceViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_choice_payment_option, parent, false)

        return RoadPoliceViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RoadPoliceViewHolder, position: Int) {
        holder.bind(list[position])

        holder.view.pay_option_btn.setOnClickListener {
            listener.roadPoliceCLicked(list[position])
        }

    }

    class RoadPoliceViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Builds three lines; for id 77 and sum 5000 they are a date line, then "ID 77", then the
         * value label followed by "5000 AMD". getValue throws if any of the three keys is missing
         * from the map.
         */
        fun bind(item: Map<String, String>) {

            val btnText = StringBuilder()

            btnText.append(Strings.getInstance().date())
            btnText.append(" ")

            val optionalDate = DateTimeUtils.getDateForRoadPolice(item.getValue("ViolationDate"))

            // If getDateForRoadPolice returns an empty string, the raw ViolationDate string is
            // shown instead.
            if (!optionalDate.equals(""))
                btnText.append(optionalDate)
            else
                btnText.append(item.getValue("ViolationDate"))

            btnText.append("\n")
            btnText.append("ID ")
            btnText.append(item.getValue("ViolationId"))

            btnText.append("\n")
            btnText.append(Strings.getInstance().value())
            btnText.append(item.getValue("RequestedSum"))
            btnText.append(" AMD")

            view.pay_option_btn.text = btnText


        }
    }
}

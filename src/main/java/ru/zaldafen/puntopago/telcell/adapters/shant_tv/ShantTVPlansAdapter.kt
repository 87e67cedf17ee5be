/*
 * Shows plan items in a RecyclerView and passes taps to a PlansClickListener. There is no
 * filtering, so each position maps straight onto plansList.
 */
package ru.zaldafen.puntopago.telcell.adapters.shant_tv

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.models.shant_tv.PlanItem
import ru.zaldafen.puntopago.telcell.viewholders.shant_tv.PlansViewHolder

/**
 * deviceCount is fixed at construction; showing a different count needs a new adapter.
 */
class ShantTVPlansAdapter(private val plansList: List<PlanItem>, private val clickListener: PlansClickListener, private val deviceCount: Int) : RecyclerView.Adapter<PlansViewHolder>() {

    interface PlansClickListener {
        fun onPlanClicked(planItem: PlanItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PlansViewHolder(LayoutInflater.from(parent.context).inflate(
        R.layout.item_choice_payment_option,
        parent,
        false))

    override fun getItemCount(): Int = plansList.size

    override fun onBindViewHolder(viewHolder: PlansViewHolder, position: Int) {
        val plan = plansList[position]
        // Every row gets the same deviceCount alongside its own plan.
        viewHolder.bind(plan, deviceCount)

        viewHolder.itemView.setOnClickListener {
            clickListener.onPlanClicked(plan)
        }
    }
}

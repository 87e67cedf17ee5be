/*
 * Lists cost entries held in the list passed to the constructor, which the adapter changes in
 * place. addData and clearData each change that list and then redraw every row.
 */
package ru.zaldafen.puntopago.telcell.adapters.my_costs

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.models.my_costs.Cost
import ru.zaldafen.puntopago.telcell.viewholders.my_costs.CostViewHolder

class MyCostsAdapter(private val myCostsArrayList: ArrayList<Cost>) : RecyclerView.Adapter<CostViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CostViewHolder {
        return CostViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_cost, viewGroup, false))
    }

    override fun onBindViewHolder(viewHolder: CostViewHolder, position: Int) {
        viewHolder.bind(myCostsArrayList[position])
    }

    override fun getItemCount(): Int {
        return myCostsArrayList.size
    }

    /**
     * Appends rather than replaces, so repeated calls accumulate entries, duplicates included.
     */
    fun addData(costsList: List<Cost>) {
        myCostsArrayList.addAll(costsList)
        notifyDataSetChanged()
    }

    /**
     * Empties the caller's list too, since it is the same object.
     */
    fun clearData() {
        myCostsArrayList.clear()
        notifyDataSetChanged()
    }
}

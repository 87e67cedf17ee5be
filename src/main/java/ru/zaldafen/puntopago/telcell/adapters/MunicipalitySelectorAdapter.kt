/*
 * Lists municipalities by their description from a fixed list given at construction, and calls a
 * lambda with the item that was tapped. The inflater is created once, when the adapter is attached
 * to a RecyclerView, and is reused for every row.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.models.payment.MunicipalityItem

class MunicipalitySelectorAdapter(
    private val list: List<MunicipalityItem>,
    private val clickListener: (item: MunicipalityItem) -> Unit
) :
    RecyclerView.Adapter<MunicipalitySelectorAdapter.MunicipalityViewHolder>() {

    /**
     * Must be set by onAttachedToRecyclerView before onCreateViewHolder runs. RecyclerView
     * attaches the adapter before it asks for holders, so this order holds in normal use.
     */
    lateinit var layoutInflater: LayoutInflater

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        layoutInflater = LayoutInflater.from(recyclerView.context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MunicipalityViewHolder {
        val view = layoutInflater.inflate(R.layout.item_municipality_adapter, parent, false)
        return MunicipalityViewHolder(view)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: MunicipalityViewHolder, position: Int) {
        holder.bind(list[position])
        holder.itemView.setOnClickListener {
            // The item is looked up by position when tapped. The adapter never replaces the list
            // it was given.
            clickListener(list[position])
        }
    }

    class MunicipalityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: MunicipalityItem) {
            itemView.findViewById<TextView>(R.id.nameTxt).text = item.description
        }
    }
}

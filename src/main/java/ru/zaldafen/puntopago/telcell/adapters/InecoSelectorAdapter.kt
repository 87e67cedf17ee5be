package ru.zaldafen.puntopago.telcell.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.models.InecoSelectorItem

/**
 * Shows a list of InecoSelectorItem rows with their title and message, and passes the tapped item
 * to the clickListener lambda.
 */
class InecoSelectorAdapter(
    private val selectorList: List<InecoSelectorItem>,
    private val clickListener: (InecoSelectorItem) -> Unit
) : RecyclerView.Adapter<InecoSelectorViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InecoSelectorViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_ineco_selector, parent, false)
        return InecoSelectorViewHolder(view)
    }

    override fun getItemCount() = selectorList.size

    override fun onBindViewHolder(viewHolder: InecoSelectorViewHolder, position: Int) {
        // The click handler is reattached on every bind and captures the position at bind time to
        // look up the item.
        viewHolder.itemView.setOnClickListener {
            clickListener(selectorList[position])
        }
        viewHolder.bind(selectorList[position])
    }

}

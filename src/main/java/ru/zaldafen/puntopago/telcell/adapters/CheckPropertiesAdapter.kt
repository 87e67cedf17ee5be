/*
 * Displays a list of PropertyValue entries, inflating one item_property_check row per entry and
 * letting ViewHolder.bind fill it. The adapter has no way to change the list, so the row count is
 * always its size.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.models.PropertyValue

class CheckPropertiesAdapter(
        private val propertyList: List<PropertyValue>
) : RecyclerView.Adapter<ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_property_check, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount() = propertyList.size

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        val data = propertyList[i]
        viewHolder.bind(data)
    }

}

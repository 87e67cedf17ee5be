/*
 * Holds the two text views of a receipt row, found once when the holder is created.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.models.PropertyValue

/**
 * A receipt row of CheckPropertiesAdapter: the property and its value.
 */
class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val name: TextView = view.findViewById(R.id.property_name_txt)
    private val value: TextView = view.findViewById(R.id.property_value_txt)

    fun bind(data: PropertyValue) {
        // The raw propertyId is shown as the name, with no lookup of a display label.
        name.text = data.propertyId
        value.text = data.value
    }
}

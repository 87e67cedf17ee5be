/*
 * Shows one country's name; the text view is looked up on each bind, and the !! throws if the
 * inflated layout has no such view.
 */
package ru.zaldafen.puntopago.telcell.viewholders.shant_tv

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.models.shant_tv.CountryItem

class CountryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(countryItem: CountryItem){
        val countryName = itemView.findViewById<TextView>(R.id.country_name)!!
        countryName.text = countryItem.name
    }

}

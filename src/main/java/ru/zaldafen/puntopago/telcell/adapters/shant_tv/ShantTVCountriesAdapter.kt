/*
 * Shows a searchable RecyclerView list of countries and passes taps to a CountryClickListener. The
 * adapter keeps the full list and a filtered list; performFiltering builds matches from the full
 * list, and publishResults swaps them in and redraws. Item count and binding read only the
 * filtered list, so they follow the latest filter result.
 */
package ru.zaldafen.puntopago.telcell.adapters.shant_tv

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.models.shant_tv.CountryItem
import ru.zaldafen.puntopago.telcell.viewholders.shant_tv.CountryViewHolder

class ShantTVCountriesAdapter(
    private val countriesList: List<CountryItem>,
    private val clickListener: CountryClickListener
) : RecyclerView.Adapter<CountryViewHolder>(), Filterable {

    /**
     * Starts as the full list, so every country shows before any search runs.
     */
    private var filteredCountriesList: List<CountryItem> = countriesList

    interface CountryClickListener {
        fun onCountryClicked(countryItem: CountryItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CountryViewHolder(LayoutInflater.from(parent.context).inflate(
        R.layout.item_country,
        parent,
        false))

    override fun getItemCount(): Int = filteredCountriesList.size

    override fun onBindViewHolder(viewHolder: CountryViewHolder, position: Int) {
        val country = filteredCountriesList[position]
        viewHolder.bind(country)

        // The listener captures the item bound at this position, so a recycled holder reports the
        // country it was last bound to.
        viewHolder.itemView.setOnClickListener {
            clickListener.onCountryClicked(country)
        }
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): Filter.FilterResults {
                val charString = charSequence.toString()
                // An empty query restores the whole list instead of testing each name.
                val resultList = if (charString.isEmpty()) {
                    countriesList as ArrayList<CountryItem>
                } else {
                    val filteredList = ArrayList<CountryItem>()
                    // A case-insensitive substring test in the default locale, e.g. query "AR"
                    // matches a name "Armenia".
                    countriesList.filterTo(filteredList) { item ->
                        item.name!!.lowercase(Locale.getDefault()).contains(charString.lowercase(Locale.getDefault()))
                    }
                    filteredList
                }

                val filterResults = Filter.FilterResults()
                filterResults.count = resultList.size
                filterResults.values = resultList

                return filterResults
            }

            /**
             * Runs after performFiltering. The list is replaced whole and notifyDataSetChanged
             * redraws every row, since no per-item changes are computed.
             */
            override fun publishResults(charSequence: CharSequence, filterResults: Filter.FilterResults) {
                filteredCountriesList = filterResults.values as ArrayList<CountryItem>
                notifyDataSetChanged()
            }
        }
    }

}

/*
 * Adds a toggled selection of favorites to FavoriteRecycleAdapter. changeFavSelectedState flips
 * membership and redraws everything, then the payload bind overload draws a highlight behind
 * selected rows. The selected payments are compared by equals.
 */
package ru.zaldafen.puntopago.telcell.adapters

import androidx.core.content.ContextCompat

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.favorite.FavoriteRecycleAdapter
import ru.zaldafen.puntopago.telcell.models.products.ProductsData
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment

class FavoriteSelectorAdapter(
    val productsData: ProductsData,
    val favoriteList: ArrayList<FavoritePayment>,
    val listener: FavoriteRecycleAdapter.FavoriteListener
): FavoriteRecycleAdapter(productsData, favoriteList, listener) {

    private val selectedItems = arrayListOf<FavoritePayment>()

    fun getSelectedItems() = selectedItems

    fun changeFavSelectedState(favoritePayment: FavoritePayment) {
        // remove returns false when the payment was absent, so one call both deselects and
        // selects; tapping the same item twice leaves it unselected.
        if (! selectedItems.remove(favoritePayment)) {
            selectedItems.add(favoritePayment)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(
        holder: FavoriteViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.onBindViewHolder(holder, position, payloads)
        // Relies on favoriteList sharing its indexes with adapter positions.
        if(selectedItems.isNotEmpty() && selectedItems.contains(favoriteList[position])) {
            holder.alphaLayout.setBackgroundDrawable(
                ContextCompat.getDrawable(holder.alphaLayout.context,
                R.drawable.picked_fav_background))
        } else {
            // Resource 0 clears the background so a recycled holder does not keep an earlier
            // highlight.
            holder.alphaLayout.setBackgroundResource(0)
        }
    }
}

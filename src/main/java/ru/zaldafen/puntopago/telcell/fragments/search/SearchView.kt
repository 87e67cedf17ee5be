/*
 * Declares the calls a presenter can make on the search screen: two separate progress indicators,
 * a progress dialog, showing product data, and refreshing the button and favorite lists together.
 */
package ru.zaldafen.puntopago.telcell.fragments.search

import java.util.ArrayList

import moxy.MvpView

import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.models.products.ProductsData
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment

interface SearchView : MvpView {
    fun setProductsProgressVisibility(isVisible : Boolean)

    fun setFavoritesProgressVisibility(isVisible : Boolean)

    fun setProducts(data : ProductsData)

    fun showProgressDialog(isVisible : Boolean)

    fun updateButtons(
            resultButtons : ArrayList<ButtonData>,
            resultFavorites : ArrayList<FavoritePayment>
    )
}

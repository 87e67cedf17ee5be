/*
 * Declares what the presenter can ask the screen to do: show the selectable favorites, show or
 * hide progress, and go back; for progress changes only the latest call is kept.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite.add_favorite_selector

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zaldafen.puntopago.telcell.models.products.ProductsData
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment

interface AddFavoriteSelectorView: MvpView {
    fun showFavorites(favList: ArrayList<FavoritePayment>?, loadProductsDataFromFile: ProductsData?)
    fun showPrevScreen()
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgressDialog(isVisible: Boolean)
}

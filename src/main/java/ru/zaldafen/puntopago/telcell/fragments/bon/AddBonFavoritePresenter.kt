/*
 * Applies a favourite toggle for one bon goods item through BonProductsManager, then tells the
 * view the new status.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon

import moxy.InjectViewState
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.models.bon.FavoriteGoods
import ru.zaldafen.puntopago.telcell.utils.BonProductsManager

@InjectViewState
class AddBonFavoritePresenter : BaseMvpPresenter<AddBonFavoriteView>() {

    /**
     * Stores the favourite locally and on the server, or removes it from both.
     */
    fun updateFavorite(promoItemId: String?, isFavorite: Boolean) {
        // A null id throws here, before anything is stored or the view is told.
        val favoriteGoods = FavoriteGoods(promoItemId!!)
        if (isFavorite) {
            BonProductsManager.insertFavoriteGoods(favoriteGoods)
        } else {
            BonProductsManager.deleteFavoriteGoods(favoriteGoods)
        }
        viewState.setFavoriteStatus(isFavorite)
    }
}

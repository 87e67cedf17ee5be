/*
 * Declares the favourite-status call; its empty default body means a view may leave it
 * unimplemented.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

interface AddBonFavoriteView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setFavoriteStatus(isFavorite: Boolean) {
    }
}

/*
 * Gives Moxy a new BonMinersRatingView$$State, the command queue between BonMinersRatingPresenter
 * and its views.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.rating

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `BonMinersRatingPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `BonMinersRatingView$$State`()
    }
}

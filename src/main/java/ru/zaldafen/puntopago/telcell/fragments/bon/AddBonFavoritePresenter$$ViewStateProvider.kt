/*
 * Supplies Moxy with a new AddBonFavoriteView$$State, the command queue for
 * AddBonFavoritePresenter's view.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `AddBonFavoritePresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `AddBonFavoriteView$$State`()
    }
}

/*
 * Gives Moxy a new BonFavoriteView$$State, the command queue between BonFavoritePresenter and its
 * views.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.tabs

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `BonFavoritePresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `BonFavoriteView$$State`()
    }
}

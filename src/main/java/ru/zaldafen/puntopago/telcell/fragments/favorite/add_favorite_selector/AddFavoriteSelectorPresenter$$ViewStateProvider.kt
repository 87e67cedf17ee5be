/*
 * Supplies Moxy with a new AddFavoriteSelectorView state object that records view commands for
 * AddFavoriteSelectorPresenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite.add_favorite_selector

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `AddFavoriteSelectorPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `AddFavoriteSelectorView$$State`()
    }
}

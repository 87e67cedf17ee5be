/*
 * Supplies Moxy with the generated view state for EditFavoritePresenter, which records view
 * commands and replays them.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite.edit_favorite

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `EditFavoritePresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `EditFavoriteView$$State`()
    }
}

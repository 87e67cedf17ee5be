/*
 * Gives Moxy a new FavoriteGroupPickView$$State to hold the presenter's queued view commands.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite.favorite_group_pick

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `FavoriteGroupPickPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `FavoriteGroupPickView$$State`()
    }
}

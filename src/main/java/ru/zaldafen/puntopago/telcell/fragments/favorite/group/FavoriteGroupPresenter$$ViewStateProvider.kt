/*
 * Supplies the Moxy view state, a FavoriteGroupView state object, that FavoriteGroupPresenter
 * renders through.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite.group

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `FavoriteGroupPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `FavoriteGroupView$$State`()
    }
}

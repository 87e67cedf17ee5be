/*
 * Creates a new FavoriteView$$State on each call, for Moxy to use as a presenter's view state.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `FavoriteProductPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `FavoriteView$$State`()
    }
}

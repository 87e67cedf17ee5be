/*
 * Hands Moxy a new HomeView$$State to serve as HomePresenter's viewState.
 */
package ru.zaldafen.puntopago.telcell.fragments.home

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `HomePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `HomeView$$State`()
    }
}

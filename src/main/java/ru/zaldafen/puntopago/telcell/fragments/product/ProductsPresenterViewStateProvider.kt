/*
 * Gives Moxy the view state object that ProductsPresenter's viewState calls go through.
 */
package ru.zaldafen.puntopago.telcell.fragments.product

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ProductsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `ProductsView$$State`()
    }
}

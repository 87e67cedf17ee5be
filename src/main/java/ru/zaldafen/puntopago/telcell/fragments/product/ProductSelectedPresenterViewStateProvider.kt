/*
 * Gives Moxy a new ProductSelectedView$$State instance for ProductSelectedPresenter on each
 * getViewState call.
 */
package ru.zaldafen.puntopago.telcell.fragments.product

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ProductSelectedPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `ProductSelectedView$$State`()
    }
}

/*
 * Gives Moxy a new FavoritePaymentCreateView$$State to use as the view state each time
 * getViewState is called.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `FavoritePaymentCreatePresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `FavoritePaymentCreateView$$State`()
    }
}

/*
 * Gives the presenter its view state, creating a new CouponsDetailsView$$State on every
 * getViewState call.
 */
package ru.zaldafen.puntopago.telcell.fragments.coupons.details

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `CouponsDetailsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `CouponsDetailsView$$State`()
    }
}

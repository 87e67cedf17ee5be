/*
 * Gives Moxy a new CouponsListView$$State, which records and replays view commands, for
 * CouponsListPresenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.coupons

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CouponsListPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `CouponsListView$$State`()
    }
}

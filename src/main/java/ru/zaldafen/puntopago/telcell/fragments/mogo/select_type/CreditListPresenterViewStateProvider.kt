/*
 * Returns a new CreditListView$$State on each call, which serves as CreditListPresenter's view
 * state and stores commands for attached views.
 */
package ru.zaldafen.puntopago.telcell.fragments.mogo.select_type

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CreditListPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `CreditListView$$State`()
}

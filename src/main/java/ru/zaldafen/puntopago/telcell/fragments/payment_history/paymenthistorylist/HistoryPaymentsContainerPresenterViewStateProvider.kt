/*
 * Supplies Moxy with the view state object that HistoryPaymentsContainerPresenter sends its view
 * commands through.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment_history.paymenthistorylist

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `HistoryPaymentsContainerPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `HistoryPaymentsContainerView$$State`()
}

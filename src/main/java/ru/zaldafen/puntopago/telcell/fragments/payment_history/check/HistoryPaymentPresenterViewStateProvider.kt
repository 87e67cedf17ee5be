/*
 * Gives Moxy the view state for HistoryPaymentPresenter. Each call to getViewState builds a fresh
 * HistoryPaymentView$$State, which stands between the presenter and its view.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment_history.check

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy resolves this class by its name
open class `HistoryPaymentPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `HistoryPaymentView$$State`()
    }

}

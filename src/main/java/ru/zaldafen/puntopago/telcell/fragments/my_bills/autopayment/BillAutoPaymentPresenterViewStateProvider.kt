/*
 * Supplies a new BillAutoPaymentView$$State, which BillAutoPaymentPresenter uses as its viewState
 * to queue and forward commands.
 */
package ru.zaldafen.puntopago.telcell.fragments.my_bills.autopayment

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `BillAutoPaymentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `BillAutoPaymentView$$State`()
    }
}

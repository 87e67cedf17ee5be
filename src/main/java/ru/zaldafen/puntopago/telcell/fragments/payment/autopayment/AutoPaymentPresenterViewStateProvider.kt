/*
 * Gives Moxy a new AutoPaymentView$$State as the view-state for AutoPaymentPresenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.autopayment

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `AutoPaymentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `AutoPaymentView$$State`()
    }
}

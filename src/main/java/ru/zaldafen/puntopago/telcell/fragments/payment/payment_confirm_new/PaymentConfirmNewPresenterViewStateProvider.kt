/*
 * Supplies Moxy with a new PaymentConfirmNewView state object each time PaymentConfirmNewPresenter
 * needs its view state.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm_new

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `PaymentConfirmNewPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `PaymentConfirmNewView$$State`()
    }
}

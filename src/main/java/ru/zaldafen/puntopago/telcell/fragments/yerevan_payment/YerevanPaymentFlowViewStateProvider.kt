/*
 * Gives Moxy a fresh YerevanPaymentFlowView$$State for YerevanPaymentFlowPresenter on each call.
 */
package ru.zaldafen.puntopago.telcell.fragments.yerevan_payment

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `YerevanPaymentFlowPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `YerevanPaymentFlowView$$State`()
}

package ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy resolves the provider by the presenter's class name, so the name has to stay as is
class `PaymentEditPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call returns a new view state instance.
     */
    override fun getViewState(): MvpViewState<out MvpView> = `PaymentEditView$$State`()
}

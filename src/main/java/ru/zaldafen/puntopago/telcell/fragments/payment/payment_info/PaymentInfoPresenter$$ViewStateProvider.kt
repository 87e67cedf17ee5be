package ru.zaldafen.puntopago.telcell.fragments.payment.payment_info

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Name follows Moxy's generated-class convention; Moxy resolves it by name at runtime
class `PaymentInfoPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Returns a new state on each call. That state has no commands to replay.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return `PaymentInfoView$$State`()
    }
}

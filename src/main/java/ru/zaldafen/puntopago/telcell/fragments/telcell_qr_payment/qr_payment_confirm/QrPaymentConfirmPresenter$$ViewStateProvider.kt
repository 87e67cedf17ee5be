/*
 * Supplies Moxy with a new QrPaymentConfirmView$$State, the view state through which
 * QrPaymentConfirmPresenter reaches its view.
 */
package ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.qr_payment_confirm

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `QrPaymentConfirmPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `QrPaymentConfirmView$$State`()
}

/*
 * Gives Moxy a new PaymentView state object for PaymentConfirmPresenter, which records view
 * commands and replays them to attached views.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

import ru.zaldafen.puntopago.telcell.fragments.payment.`PaymentView$$State`

class `PaymentConfirmPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `PaymentView$$State`()
    }
}

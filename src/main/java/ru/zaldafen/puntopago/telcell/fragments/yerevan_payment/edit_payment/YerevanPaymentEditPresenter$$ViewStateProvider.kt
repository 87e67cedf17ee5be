/*
 * Supplies Moxy with a fresh view state that queues and replays YerevanPaymentEditView commands
 * for the presenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.yerevan_payment.edit_payment

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `YerevanPaymentEditPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `YerevanPaymentEditView$$State`()
    }
}

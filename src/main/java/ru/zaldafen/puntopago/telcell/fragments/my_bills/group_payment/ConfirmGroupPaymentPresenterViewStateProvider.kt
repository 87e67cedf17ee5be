/*
 * Gives Moxy a new ConfirmGroupPaymentView$$State instance each time getViewState is called.
 */
package ru.zaldafen.puntopago.telcell.fragments.my_bills.group_payment

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `ConfirmGroupPaymentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ConfirmGroupPaymentView$$State`()
    }
}

/*
 * Supplies Moxy with a new EditRequisiteView$$State each time a view state is requested for
 * EditRequisitePresenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_prefill.edit_requisite

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `EditRequisitePresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `EditRequisiteView$$State`()
    }
}

/*
 * Lets Moxy obtain the view state for the presenter; each call returns a fresh
 * CreditRequisitView$$State.
 */
package ru.zaldafen.puntopago.telcell.fragments.mogo.credit_requisit

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CreditRequisitPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `CreditRequisitView$$State`()
    }
}

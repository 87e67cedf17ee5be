/*
 * Supplies Moxy with a new GlobalCreditStepThreeView$$State between GlobalCreditStepThreePresenter
 * and its view.
 */
package ru.zaldafen.puntopago.telcell.fragments.global_credit

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `GlobalCreditStepThreePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `GlobalCreditStepThreeView$$State`()
}

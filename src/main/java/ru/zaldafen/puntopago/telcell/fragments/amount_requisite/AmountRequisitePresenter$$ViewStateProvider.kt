package ru.zaldafen.puntopago.telcell.fragments.amount_requisite

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this class by its name
class `AmountRequisitePresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call returns a new, empty state holder for one presenter.
     */
    override fun getViewState(): MvpViewState<out MvpView> = `AmountRequisiteView$$State`()
}

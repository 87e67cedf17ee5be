package ru.zaldafen.puntopago.telcell.fragments.payment.municipality

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds the view state provider by this class name.
class `MunicipalityPaymentSelectorPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        // Returns the command-queuing state that Moxy places between this presenter and its views.
        return `MunicipalityPaymentSelectorView$$State`()
    }
}

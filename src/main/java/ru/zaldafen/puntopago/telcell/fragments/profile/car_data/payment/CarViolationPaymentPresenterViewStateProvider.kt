/*
 * Supplies Moxy with a new CarViolationPaymentView$$State each time getViewState is called.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.car_data.payment

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CarViolationPaymentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `CarViolationPaymentView$$State`()
    }
}

/*
 * Gives Moxy the view state for PaymentMethodTypePresenter by returning a new
 * PaymentMethodTypeView$$State instance each time.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment_method_selector

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `PaymentMethodTypePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `PaymentMethodTypeView$$State`()
    }
}

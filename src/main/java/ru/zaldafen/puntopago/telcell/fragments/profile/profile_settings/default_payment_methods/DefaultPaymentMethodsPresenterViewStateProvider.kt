/*
 * Gives Moxy the state object that records DefaultPaymentMethodsPresenter's view calls and replays
 * them to views that attach.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.profile_settings.default_payment_methods

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `DefaultPaymentMethodsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `DefaultPaymentMethodsView$$State`()
    }
}

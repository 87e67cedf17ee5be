/*
 * Supplies ConfirmEmailView$$State, the viewState object that ConfirmEmailPresenter sends its view
 * commands through.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.confirmation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ConfirmEmailPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ConfirmEmailView$$State`()
}

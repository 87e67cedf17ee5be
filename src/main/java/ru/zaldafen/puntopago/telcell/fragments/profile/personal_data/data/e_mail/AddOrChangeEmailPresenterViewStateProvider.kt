/*
 * Supplies Moxy with an AddEmailView$$State as the presenter's view state, so it queues and
 * forwards the viewState calls of AddOrChangeEmailPresenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.e_mail

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `AddOrChangeEmailPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `AddEmailView$$State`()
    }
}

/*
 * Gives Moxy a fresh queuing view state for the identification presenter, so commands outlive
 * detached views.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.pass_ident

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `IdentFullInfoPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `IdentFullInfoView$$State`()

}

/*
 * Gives Moxy a new PersonificationVipView state object for PersonificationVipPresenter's view
 * state.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.vip

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `PersonificationVipPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `PersonificationVipView$$State`()
}

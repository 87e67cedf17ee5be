/*
 * Moxy provider that gives BindCardPresenter a fresh BindCardView$$State as its view state.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.bind

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `BindCardPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `BindCardView$$State`()
    }

}

/*
 * Gives Moxy a new WOFAvailableView$$State, the command queue between WOFAvailablePresenter and
 * its views.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.wheel_of_fortune

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `WOFAvailablePresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `WOFAvailableView$$State`()
    }
}

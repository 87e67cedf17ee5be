/*
 * Supplies this presenter's view state: each getViewState call returns a new BonHomeView$$State to
 * hold the view commands.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.bon_home

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `BonHomePresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `BonHomeView$$State`()
    }
}

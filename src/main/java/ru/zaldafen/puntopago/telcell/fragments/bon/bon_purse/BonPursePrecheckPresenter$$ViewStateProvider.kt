/*
 * Supplies this presenter's view state: each getViewState call returns a new
 * BonPursePrecheckView$$State to hold the view commands.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.bon_purse

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `BonPursePrecheckPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `BonPursePrecheckView$$State`()
    }
}

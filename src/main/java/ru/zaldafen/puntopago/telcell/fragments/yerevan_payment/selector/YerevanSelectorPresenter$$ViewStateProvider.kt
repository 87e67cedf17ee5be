/*
 * Supplies Moxy with a fresh YerevanSelectorView$$State to hold this presenter's queue of view
 * commands.
 */
package ru.zaldafen.puntopago.telcell.fragments.yerevan_payment.selector

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `YerevanSelectorPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `YerevanSelectorView$$State`()
    }
}

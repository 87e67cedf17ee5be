/*
 * Supplies Moxy with a new ArpiNetPage1View$$State as the view state for ArpiNetPage1Presenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.arpi_net_scenario.page_1

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ArpiNetPage1Presenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ArpiNetPage1View$$State`()
}

/*
 * Gives Moxy a new MyCostsView$$State as the view state for MyCostsPresenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.my_costs

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `MyCostsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `MyCostsView$$State`()
}

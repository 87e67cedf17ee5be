/*
 * Gives Moxy a new MyCostsInfoView$$State to serve as the view state for MyCostsInfoPresenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.my_costs

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `MyCostsInfoPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `MyCostsInfoView$$State`()
}

package ru.zaldafen.puntopago.telcell.fragments.my_costs

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * @inheritDoc
 */
class `MyCostsDirectionPresenter$$ViewStateProvider` : ViewStateProvider() {

    /**
     * @inheritDoc
     */
    override fun getViewState(): MvpViewState<out MvpView> = `MyCostsDirectionView$$State`()
}

/*
 * Supplies Moxy with a new BazarBlotPropsPage2View$$State, the command queue between
 * BazarBlotPropsPage2Presenter and its view.
 */
package ru.zaldafen.puntopago.telcell.fragments.bazar_blot_scenario.props.page_2

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `BazarBlotPropsPage2Presenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `BazarBlotPropsPage2View$$State`()
}

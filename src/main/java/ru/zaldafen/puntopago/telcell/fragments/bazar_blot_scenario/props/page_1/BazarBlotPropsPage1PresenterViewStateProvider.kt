/*
 * Supplies Moxy with a new BazarBlotPropsPage1View$$State, the command queue between
 * BazarBlotPropsPage1Presenter and its view.
 */
package ru.zaldafen.puntopago.telcell.fragments.bazar_blot_scenario.props.page_1

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `BazarBlotPropsPage1Presenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `BazarBlotPropsPage1View$$State`()
}

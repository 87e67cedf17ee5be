/*
 * Gives Moxy the view state for this screen: each getViewState call builds a new
 * ASWAPropsPage1View$$State that queues and forwards view commands.
 */
package ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props.screen_1

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ASWAPropsPage1Presenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> =
            `ASWAPropsPage1View$$State`()

}

/*
 * Gives Moxy a new ASWAPropsPage5View$$State as this presenter's view state.
 */
package ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props.screen_5

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ASWAPropsPage5Presenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ASWAPropsPage5View$$State`()
}

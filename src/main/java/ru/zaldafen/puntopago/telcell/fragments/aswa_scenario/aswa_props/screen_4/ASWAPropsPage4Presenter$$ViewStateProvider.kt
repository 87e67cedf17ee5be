/*
 * Gives Moxy a new ASWAPropsPage4View$$State for this presenter, which queues view commands
 * between views.
 */
package ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props.screen_4

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ASWAPropsPage4Presenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ASWAPropsPage4View$$State`()
    }
}

/*
 * Hands Moxy a new ASWAPropsPage6View$$State on each request; that object queues and forwards the
 * presenter's view calls.
 */
package ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props.screen_6

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ASWAPropsPage6Presenter$$ViewStateProvider`: ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `ASWAPropsPage6View$$State`()
    }
}

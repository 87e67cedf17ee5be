/*
 * Supplies the view state for PrecheckView, giving a new PrecheckView$$State on each call.
 */
package ru.zaldafen.puntopago.telcell.fragments.precheck

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `PrecheckPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `PrecheckView$$State`()
    }

}

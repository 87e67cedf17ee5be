/*
 * Gives Moxy the view state for SingleAccessPresenter; each call returns a new
 * SingleAccessView$$State.
 */
package ru.zaldafen.puntopago.telcell.fragments

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `SingleAccessPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `SingleAccessView$$State`()
    }
}

/*
 * Tells Moxy to build a ConfirmView$$State as the view state for ConfirmPresenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.activation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ConfirmPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `ConfirmView$$State`()
    }
}

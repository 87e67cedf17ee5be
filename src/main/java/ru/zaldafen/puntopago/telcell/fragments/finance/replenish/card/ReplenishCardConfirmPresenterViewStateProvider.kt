/*
 * Gives Moxy a fresh command-recording view state for ReplenishCardConfirmPresenter each time
 * getViewState is called.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.replenish.card

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ReplenishCardConfirmPresenter$$ViewStateProvider` :
    ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ReplenishCardConfirmView$$State`()
    }
}

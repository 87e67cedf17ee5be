/*
 * Supplies the view-state for CardStatePresenter: each call returns a new CardStateView$$State
 * that buffers commands for its views.
 */
package ru.zaldafen.puntopago.telcell.fragments.card_list

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CardStatePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `CardStateView$$State`()
    }
}

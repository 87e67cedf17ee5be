/*
 * Supplies CardPresenter's view-state: each call returns a new CardView$$State that queues
 * bank-name commands.
 */
package ru.zaldafen.puntopago.telcell.fragments.card_list.card

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CardPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `CardView$$State`()
    }
}

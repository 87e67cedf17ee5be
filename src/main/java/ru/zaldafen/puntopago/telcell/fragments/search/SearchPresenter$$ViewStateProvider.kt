/*
 * Supplies SearchPresenter's view state; each call returns a new SearchView$$State that queues
 * commands for the view.
 */
package ru.zaldafen.puntopago.telcell.fragments.search

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `SearchPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `SearchView$$State`()
    }
}

/*
 * Gives Moxy a new `BonHistoryTabView$$State` as the view state that BonHistoryTabPresenter uses
 * for its commands.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.tabs.history

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `BonHistoryTabPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `BonHistoryTabView$$State`()
    }
}

package ru.zaldafen.puntopago.telcell.activities.balance

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy resolves this provider by its name
open class `BalancePresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Supplies the generated state class that records and replays BalanceView commands.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return `BalanceView$$State`()
    }
}

/*
 * Gives Moxy a new ReplenishFinanceView$$State instance whenever it asks for the presenter's view
 * state.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.replenish

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ReplenishFinancePresenter$$ViewStateProvider`: ViewStateProvider(){
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ReplenishFinanceView$$State`()
    }
}

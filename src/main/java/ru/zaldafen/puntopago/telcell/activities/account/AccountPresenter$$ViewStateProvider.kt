/*
 * Supplies Moxy with a new AccountView$$State whenever AccountPresenter needs a view state.
 */
package ru.zaldafen.puntopago.telcell.activities.account

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `AccountPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `AccountView$$State`()
    }
}

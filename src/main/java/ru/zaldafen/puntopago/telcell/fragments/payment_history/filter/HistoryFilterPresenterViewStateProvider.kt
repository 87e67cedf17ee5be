/*
 * Gives Moxy a new HistoryFilterView$$State object, which acts as the command-recording proxy
 * behind the presenter's viewState.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment_history.filter

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `HistoryFilterPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `HistoryFilterView$$State`()
    }

}

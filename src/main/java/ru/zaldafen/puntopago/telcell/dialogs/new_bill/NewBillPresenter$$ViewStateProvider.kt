/*
 * Moxy calls getViewState to give each NewBillPresenter a fresh NewBillDialogView$$State as its
 * viewState.
 */
package ru.zaldafen.puntopago.telcell.dialogs.new_bill

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `NewBillPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `NewBillDialogView$$State`()
    }
}

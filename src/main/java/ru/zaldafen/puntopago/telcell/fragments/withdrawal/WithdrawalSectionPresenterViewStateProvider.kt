/*
 * Gives Moxy a new WithdrawalSectionView$$State each time it asks for WithdrawalSectionPresenter's
 * view state.
 */
package ru.zaldafen.puntopago.telcell.fragments.withdrawal

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `WithdrawalSectionPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `WithdrawalSectionView$$State`()
    }
}

/*
 * Supplies Moxy with a new WithdrawalEvocoView$$State each time the presenter needs a view state.
 */
package ru.zaldafen.puntopago.telcell.fragments.withdrawal

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `WithdrawalEvocoPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> =
        `WithdrawalEvocoView$$State`()
}

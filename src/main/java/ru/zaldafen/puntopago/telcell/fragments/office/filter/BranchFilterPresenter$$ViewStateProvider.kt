/*
 * Hands Moxy a new BranchFilterView$$State as BranchFilterPresenter's viewState.
 */
package ru.zaldafen.puntopago.telcell.fragments.office.filter

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `BranchFilterPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `BranchFilterView$$State`()
}

/*
 * Supplies ReferralListView$$State as the view state behind ReferralListPresenter's viewState.
 */
package ru.zaldafen.puntopago.telcell.fragments.referral

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ReferralListPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `ReferralListView$$State`()
    }
}

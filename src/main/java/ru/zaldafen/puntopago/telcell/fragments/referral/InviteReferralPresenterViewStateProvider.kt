/*
 * Supplies the presenter's view state, an InviteReferralView$$State that records and replays view
 * commands.
 */
package ru.zaldafen.puntopago.telcell.fragments.referral

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `InviteReferralPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `InviteReferralView$$State`()
}

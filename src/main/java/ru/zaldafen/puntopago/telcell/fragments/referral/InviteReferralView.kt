/*
 * Contract between InviteReferralPresenter and the fragment. Methods marked
 * OneExecutionStateStrategy run once and are not replayed, while the unmarked ones are queued with
 * AddToEndStrategy in the view state.
 */
package ru.zaldafen.puntopago.telcell.fragments.referral

import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface InviteReferralView : MvpView {

    fun showProgress(isVisible: Boolean)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showToast(message: String)

    fun closeFragment()

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun shareReferralLink(referralLink: String)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showDialog(message: String)
}

/*
 * Declares what ReferralListPresenter may ask of its screen. Each method's strategy decides what
 * the view state keeps: progress and list keep their latest value for replay, while toast and
 * share run once.
 */
package ru.zaldafen.puntopago.telcell.fragments.referral

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zaldafen.puntopago.telcell.models.referral.ReferralFriend

interface ReferralListView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgress(isVisible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showToast(message: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showReferralList(list: List<ReferralFriend>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun shareReferralLink(referralLink: String)

}

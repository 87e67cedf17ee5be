/*
 * Declares the bon home screen's view calls with their state strategies. The four display states
 * are kept as latest values across a re-attach, while the info text and the winner dialog are
 * delivered once.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.bon_home

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface BonHomeView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showBonBalance(bonBalance: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setBonPartsVisibility(
        bonShareVisible: Boolean,
        bonTopRatingVisible: Boolean,
        bonRatingVisible: Boolean,
        bonDeactivationDate: String?
    )

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun referralBtnVisibility(referralVisible: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showInfoProgress(isVisible: Boolean)

    /**
     * Null content is allowed: loadBonInfo passes null when the offer response is null.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showBonInfo(content: String?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showUserIsWinnerOfWeekDialog(bonsWeekRatingId: Int)
}

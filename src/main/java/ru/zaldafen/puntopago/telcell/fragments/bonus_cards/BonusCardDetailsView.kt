/*
 * Declares the commands the presenter sends to the bonus card details screen, each annotated with
 * how Moxy replays it.
 */
package ru.zaldafen.puntopago.telcell.fragments.bonus_cards

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface BonusCardDetailsView : MvpView {

    /**
     * Only the latest balance and time are kept and replayed to a view that attaches later.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun updateBalance(balance: String, currentTime: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showToast(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showPrevFragment()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hidePullProgress()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showProgressDialog(show: Boolean)
}

/*
 * Callbacks the presenter sends to the fragment. Each one uses OneExecutionStateStrategy, so a
 * command is delivered once and is not replayed after it has run.
 */
package ru.zaldafen.puntopago.telcell.fragments.bonus_cards

import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface ShareBonusCardView: MvpView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showProgressDialog(isVisible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onSuccess(idNumber: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onError(title: String, subTitle: String?)

}

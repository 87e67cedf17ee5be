/*
 * Declares the three view calls the payment flow makes, with Moxy strategies deciding which are
 * replayed to a reattached view.
 */
package ru.zaldafen.puntopago.telcell.fragments.yerevan_payment

import androidx.fragment.app.Fragment

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface YerevanPaymentFlowView : MvpView {

    /**
     * Runs once and is not replayed, so a reattached view does not repeat a screen switch.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchFragment(fragment: Fragment)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgress(isVisible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessage(message: String)
}

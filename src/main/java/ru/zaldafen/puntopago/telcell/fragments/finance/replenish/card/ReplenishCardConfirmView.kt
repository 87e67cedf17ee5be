/*
 * Commands the presenter sends to the screen. Unannotated methods get AddToEndStrategy in the view
 * state, while navigation and toasts run once and are not replayed after the view reattaches.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.replenish.card

import androidx.fragment.app.Fragment

import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface ReplenishCardConfirmView : MvpView {
    fun showCardName(cardNumber: String)
    fun showPaymentAmounts(incomingAmount: String, commissionAmount: String, chargedAmount: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchFragment(fragment: Fragment, addToBackStack: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showToast(error: String)
    fun showProgressDialog(isVisible: Boolean)
}

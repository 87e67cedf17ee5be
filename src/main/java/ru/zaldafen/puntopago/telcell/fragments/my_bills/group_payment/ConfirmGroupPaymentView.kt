package ru.zaldafen.puntopago.telcell.fragments.my_bills.group_payment

import androidx.fragment.app.Fragment

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * ConfirmGroupPaymentView
 *
 * @property showSumCounts - set TextViews value of sum counts
 * @property showDialog - show message dialog
 * @property showProgressDialog - show progress dialog
 * @property checkBalance - Check balance
 */
interface ConfirmGroupPaymentView : MvpView {
    /**
     * Show sum counts
     * @param sumCount - first text view
     * @param commissionCount - second text view
     * @param totalCount - third text view
     */
    fun showSumCounts(sumCount: Double, commissionCount: Double, totalCount: Double)

    /**
     * Check balance
     */
    @StateStrategyType(value = OneExecutionStateStrategy::class, tag = "checkBalance")
    fun checkBalance()

    /**
     * Show dialog
     * @param message
     */
    @StateStrategyType(value = OneExecutionStateStrategy::class, tag = "showDialog")
    fun showDialog(message: String)

    /**
     * Show progress dialog
     * @param isVisible
     */
    @StateStrategyType(value = AddToEndSingleStrategy::class, tag = "showProgressDialog")
    fun showProgressDialog(isVisible: Boolean)

    /**
     * Show next fragment
     * @param fragment
     * @param addToStack
     */
    @StateStrategyType(value = OneExecutionStateStrategy::class, tag = "showNextFragment")
    fun showNextFragment(fragment: Fragment, addToStack: Boolean)

    /**
     * Switch fragment no clear backstack
     * @param fragment
     */
    @StateStrategyType(value = OneExecutionStateStrategy::class, tag = "switchFragmentNoClearBackStack")
    fun switchFragmentNoClearBackStack(fragment: Fragment)
}

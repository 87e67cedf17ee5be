/*
 * Declares the screen operations the presenter drives through its view state: progress, action
 * enabling, error and description text, the result dialog and the commission display.
 */
package ru.zaldafen.puntopago.telcell.fragments.withdrawal

import androidx.fragment.app.Fragment
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface WithdrawalEvocoView : MvpView {
    fun showProgress(isVisible: Boolean)
    fun switchFragment(fragment: Fragment)

    /**
     * Only showToast is marked one-execution, and the generated state gives every other method
     * AddToEndStrategy.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showToast(message: String)

    fun nextActionEnabled(isEnabled: Boolean)

    fun setErrorMessage(message: String)

    fun showDescriptionText(message: String)

    fun showResultDialog(isSuccess: Boolean, title: String, subtitle: String?)

    fun showCommissionProgress(isVisible: Boolean)

    fun showCommissionValues(commissionValue: String, amountWithCurrency: String)
}

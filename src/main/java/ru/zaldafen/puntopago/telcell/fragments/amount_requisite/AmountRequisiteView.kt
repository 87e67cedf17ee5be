/*
 * Defines the calls the amount screen's presenter makes on its view, and annotates each with the
 * Moxy strategy that its generated state class applies. State-like calls, such as hints, buttons,
 * progress, keyboard and quick sums, keep only their latest value for replay. The dialog and the
 * fragment switch are one-off events that are delivered once.
 */
package ru.zaldafen.puntopago.telcell.fragments.amount_requisite

import androidx.fragment.app.Fragment
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zaldafen.puntopago.telcell.models.products.ButtonData

interface AmountRequisiteView : MvpView {

  @StateStrategyType(AddToEndSingleStrategy::class)
  fun showAmountHint(inputCreditAmount: String)

  @StateStrategyType(AddToEndSingleStrategy::class)
  fun showLogoTitle(logoTitle: String, buttonData: ButtonData)

  @StateStrategyType(AddToEndSingleStrategy::class)
  fun showErrorHint(message: String?)

  @StateStrategyType(AddToEndSingleStrategy::class)
  fun showNextAction(isNextActionVisible: Boolean)

  @StateStrategyType(AddToEndSingleStrategy::class)
  fun showProgress(isVisible: Boolean)

  @StateStrategyType(AddToEndSingleStrategy::class)
  fun showKeyboard(isVisible: Boolean)

  /**
   * A one-off event, so the dialog is not shown again when the view is recreated.
   */
  @StateStrategyType(OneExecutionStateStrategy::class)
  fun showDialog(message: String)

  @StateStrategyType(OneExecutionStateStrategy::class)
  fun switchFragment(fragment: Fragment)

  /**
   * Receives the quick-sum values and may receive an empty list when no group matches or the
   * config is disabled.
   */
  @StateStrategyType(AddToEndSingleStrategy::class)
  fun showFastAmount(quickSumList: MutableList<Int>)
}

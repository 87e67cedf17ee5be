/*
 * Moxy view state for AmountRequisiteView: each call is wrapped in a command and first given to
 * viewCommands.beforeApply. It is then forwarded to every attached view, and finally given to
 * viewCommands.afterApply. When no view is attached, the method returns right after beforeApply,
 * so the command is kept and replayed when a view attaches. Each command's strategy decides what
 * is kept. AddToEndSingleStrategy keeps only the newest command with the same tag, so a recreated
 * view gets the latest hint, button and progress state. OneExecutionStateStrategy commands, used
 * for the dialog and the fragment switch, are applied once and then dropped.
 */
package ru.zaldafen.puntopago.telcell.fragments.amount_requisite

import androidx.fragment.app.Fragment
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import ru.zaldafen.puntopago.telcell.models.products.ButtonData

class `AmountRequisiteView$$State` : MvpViewState<AmountRequisiteView>(), AmountRequisiteView {
  override fun showLogoTitle(logoTitle: String, buttonData: ButtonData) {
    val command = ShowLogoTitleCommand(logoTitle, buttonData)
    // The command must be recorded before the view check so that a call made while detached is not
    // lost.
    viewCommands.beforeApply(command)
    // With no view attached, the command is left in the queue and afterApply is skipped until a
    // view attaches.
    if (hasNotView()) return
    views.forEach { it.showLogoTitle(logoTitle, buttonData) }
    viewCommands.afterApply(command)
  }

  override fun showAmountHint(inputCreditAmount: String) {
    val command = ShowAmountHintCommand(inputCreditAmount)
    viewCommands.beforeApply(command)
    if (hasNotView()) return
    views.forEach { it.showAmountHint(inputCreditAmount) }
    viewCommands.afterApply(command)
  }

  override fun showErrorHint(message: String?) {
    val command = ShowErrorHintCommand(message)
    viewCommands.beforeApply(command)
    if (hasNotView()) return
    // Every attached view receives the call, not just one.
    views.forEach { it.showErrorHint(message) }
    // afterApply runs only after all views have received the call, and lets the strategy trim the
    // queue.
    viewCommands.afterApply(command)
  }

  override fun showNextAction(isNextActionVisible: Boolean) {
    val command = ShowNextActionCommand(isNextActionVisible)
    viewCommands.beforeApply(command)
    if (hasNotView()) return
    views.forEach { it.showNextAction(isNextActionVisible) }
    viewCommands.afterApply(command)
  }

  override fun showProgress(isVisible: Boolean) {
    val command = ShowProgressCommand(isVisible)
    viewCommands.beforeApply(command)
    if (hasNotView()) return
    views.forEach { it.showProgress(isVisible) }
    viewCommands.afterApply(command)
  }

  override fun showKeyboard(isVisible: Boolean) {
    val command = ShowKeyboardCommand(isVisible)
    viewCommands.beforeApply(command)
    if (hasNotView()) return
    views.forEach { it.showKeyboard(isVisible) }
    viewCommands.afterApply(command)
  }

  override fun showDialog(message: String) {
    val command = ShowDialogCommand(message)
    viewCommands.beforeApply(command)
    if (hasNotView()) return
    views.forEach { it.showDialog(message) }
    viewCommands.afterApply(command)
  }

  override fun switchFragment(fragment: Fragment) {
    val command = SwitchFragmentCommand(fragment)
    viewCommands.beforeApply(command)
    if (hasNotView()) return
    views.forEach { it.switchFragment(fragment) }
    viewCommands.afterApply(command)
  }

  override fun showFastAmount(quickSumList: MutableList<Int>) {
    val command = ShowFastAmountCommand(quickSumList)
    viewCommands.beforeApply(command)
    if (hasNotView()) return
    views.forEach { it.showFastAmount(quickSumList) }
    viewCommands.afterApply(command)
  }


  /**
   * The tag "showLogoTitle" is what AddToEndSingleStrategy uses to replace an earlier title
   * command with this one.
   */
  inner class ShowLogoTitleCommand(val logoTitle: String, val buttonData: ButtonData) :
      ViewCommand<AmountRequisiteView>(
          "showLogoTitle",
          AddToEndSingleStrategy::class.java) {
    override fun apply(view: AmountRequisiteView) {
      view.showLogoTitle(logoTitle, buttonData)
    }
  }

  inner class ShowAmountHintCommand(val inputCreditAmount: String) : ViewCommand<AmountRequisiteView>(
      "showAmountHint",
      AddToEndSingleStrategy::class.java) {
    override fun apply(view: AmountRequisiteView) {
      view.showAmountHint(inputCreditAmount)
    }
  }

  /**
   * The message may be null, so clearing the error is stored as well and replayed, which stops an
   * old error from reappearing.
   */
  inner class ShowErrorHintCommand(val message: String?) : ViewCommand<AmountRequisiteView>(
      "showErrorHint",
      AddToEndSingleStrategy::class.java) {
    override fun apply(view: AmountRequisiteView) {
      view.showErrorHint(message)
    }
  }

  /**
   * Only the latest visibility is kept, so the presenter's repeated show and hide calls replay as
   * a single final state.
   */
  inner class ShowNextActionCommand(val isNextActionVisible: Boolean) :
      ViewCommand<AmountRequisiteView>("showNextAction", AddToEndSingleStrategy::class.java) {
    override fun apply(view: AmountRequisiteView) {
      view.showNextAction(isNextActionVisible)
    }
  }

  inner class ShowProgressCommand(val isVisible: Boolean) :
      ViewCommand<AmountRequisiteView>("showProgress", AddToEndSingleStrategy::class.java) {
    override fun apply(view: AmountRequisiteView) {
      view.showProgress(isVisible)
    }
  }

  inner class ShowKeyboardCommand(val isVisible: Boolean) :
      ViewCommand<AmountRequisiteView>("showKeyboard", AddToEndSingleStrategy::class.java) {
    override fun apply(view: AmountRequisiteView) {
      view.showKeyboard(isVisible)
    }
  }

  /**
   * A dialog is shown once; after it is applied it is removed, so it does not appear again when
   * the view is recreated.
   */
  inner class ShowDialogCommand(val message: String) : ViewCommand<AmountRequisiteView>(
      "showDialog",
      OneExecutionStateStrategy::class.java) {
    override fun apply(view: AmountRequisiteView) {
      view.showDialog(message)
    }
  }

  /**
   * The fragment switch is likewise applied once, so a recreated view does not navigate a second
   * time.
   */
  inner class SwitchFragmentCommand(val fragment: Fragment) : ViewCommand<AmountRequisiteView>(
      "switchFragment",
      OneExecutionStateStrategy::class.java) {
    override fun apply(view: AmountRequisiteView) {
      view.switchFragment(fragment)
    }
  }

  /**
   * Holds the list it was given; a later showFastAmount call replaces this command.
   */
  inner class ShowFastAmountCommand(val quickSumList: MutableList<Int>) : ViewCommand<AmountRequisiteView>(
      "showFastAmount",
      AddToEndSingleStrategy::class.java) {
    override fun apply(view: AmountRequisiteView) {
      view.showFastAmount(quickSumList)
    }
  }
}

/*
 * Implements GiftCardDetailsView as a Moxy view state that records each call as a command and
 * forwards it to every attached view. Each method queues its command with beforeApply and returns
 * early when no view is attached, so the command waits for the next attach. Otherwise it calls the
 * views, and afterApply then settles the queue according to the command's strategy.
 */
package ru.zaldafen.puntopago.telcell.fragments.gift_card

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `GiftCardDetailsView$$State` : MvpViewState<GiftCardDetailsView>(), GiftCardDetailsView {
    override fun showProgress(isVisible: Boolean) {
        val cmd = ShowProgressCommand(isVisible)
        // Queuing happens before the no-view check, so a progress change made while detached is
        // still replayed later. AddToEndSingleStrategy drops any earlier progress command.
        viewCommands.beforeApply(cmd)
        if (hasNotView()) return
        for (view in views) {
            view.showProgress(isVisible)
        }
        viewCommands.afterApply(cmd)
    }

    override fun showSuccessDialog() {
        val cmd = ShowSuccessDialogCommand()
        viewCommands.beforeApply(cmd)
        if (hasNotView()) return
        for (view in views) {
            view.showSuccessDialog()
        }
        viewCommands.afterApply(cmd)
    }

    override fun showErrorDialog(message: String) {
        val cmd = ShowErrorDialogCommand(message)
        viewCommands.beforeApply(cmd)
        if (hasNotView()) return
        for (view in views) {
            view.showErrorDialog(message)
        }
        viewCommands.afterApply(cmd)
    }

    inner class ShowProgressCommand(val isVisible: Boolean) :
        ViewCommand<GiftCardDetailsView>("showProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: GiftCardDetailsView) {
            view.showProgress(isVisible)
        }
    }

    /**
     * The dialog commands use OneExecutionStateStrategy, so afterApply removes them once shown and
     * a reattached view does not see the dialog again.
     */
    inner class ShowSuccessDialogCommand :
        ViewCommand<GiftCardDetailsView>("showSuccessDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: GiftCardDetailsView) {
            view.showSuccessDialog()
        }
    }

    inner class ShowErrorDialogCommand(val message: String) :
        ViewCommand<GiftCardDetailsView>("showErrorDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: GiftCardDetailsView) {
            view.showErrorDialog(message)
        }
    }
}

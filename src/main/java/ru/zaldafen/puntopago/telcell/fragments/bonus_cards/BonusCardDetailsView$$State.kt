/*
 * Sits between the presenter and any attached BonusCardDetailsView. Each view method wraps its
 * arguments in a command, queues it, forwards the call to every attached view, then reports that
 * it ran. The strategy in each command decides what is replayed to views that attach later, so
 * calls made while no view is attached are not lost.
 */
package ru.zaldafen.puntopago.telcell.fragments.bonus_cards

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

open class `BonusCardDetailsView$$State` : MvpViewState<BonusCardDetailsView>(), BonusCardDetailsView {
    override fun updateBalance(balance: String, currentTime: String) {
        val command = UpdateBalanceCommand(balance, currentTime)
        // beforeApply runs first so the strategy queues the command even when no view can receive
        // it yet.
        viewCommands.beforeApply(command)
        // With no attached view, the queued command is applied once a view attaches, and
        // afterApply is skipped here.
        if (hasNotView()) return

        views.forEach { it.updateBalance(balance, currentTime) }

        // afterApply lets the strategy drop commands that must not be replayed after running.
        viewCommands.afterApply(command)
    }

    /**
     * AddToEndSingleStrategy keeps only the newest command tagged updateBalance, so a recreated
     * view gets the latest balance and time.
     */
    open inner class UpdateBalanceCommand(val balance: String, val currentTime: String) : ViewCommand<BonusCardDetailsView>("updateBalance", AddToEndSingleStrategy::class.java) {

        override fun apply(view: BonusCardDetailsView) {
            view.updateBalance(balance, currentTime)
        }
    }

    override fun showToast(message: String) {
        val command = ShowToastCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { it.showToast(message) }

        viewCommands.afterApply(command)
    }

    /**
     * OneExecutionStateStrategy drops this command once it has run, so a recreated view does not
     * show the toast again.
     */
    open inner class ShowToastCommand(val message: String) : ViewCommand<BonusCardDetailsView>("showToast", OneExecutionStateStrategy::class.java) {

        override fun apply(view: BonusCardDetailsView) {
            view.showToast(message)
        }
    }

    override fun showPrevFragment() {
        val command = ShowPrevFragmentCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { it.showPrevFragment() }

        viewCommands.afterApply(command)
    }

    open inner class ShowPrevFragmentCommand : ViewCommand<BonusCardDetailsView>("showPrevFragment", OneExecutionStateStrategy::class.java) {

        override fun apply(view: BonusCardDetailsView) {
            view.showPrevFragment()
        }
    }

    override fun hidePullProgress() {
        val command = HidePullProgressCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { it.hidePullProgress() }

        viewCommands.afterApply(command)
    }

    open inner class HidePullProgressCommand : ViewCommand<BonusCardDetailsView>("hidePullProgress", OneExecutionStateStrategy::class.java) {

        override fun apply(view: BonusCardDetailsView) {
            view.hidePullProgress()
        }
    }

    override fun showProgressDialog(show: Boolean) {
        val command = ShowProgressDialogCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.showProgressDialog(show)
        }

        viewCommands.afterApply(command)
    }

    open inner class ShowProgressDialogCommand(val show: Boolean) : ViewCommand<BonusCardDetailsView>("showProgressDialog", OneExecutionStateStrategy::class.java) {

        override fun apply(view: BonusCardDetailsView) {
            view.showProgressDialog(show)
        }
    }
}

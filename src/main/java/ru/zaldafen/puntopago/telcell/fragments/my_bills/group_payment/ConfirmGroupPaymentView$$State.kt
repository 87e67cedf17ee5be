/*
 * Records each call made on ConfirmGroupPaymentView as a command object and forwards it to every
 * attached view, so that a view attaching later gets the calls replayed according to each
 * command's strategy. Every override follows the same sequence. It builds the command and passes
 * it to viewCommands.beforeApply so the strategy can update the queue. It then returns early if no
 * view is attached, leaving the command queued. Otherwise it calls the same method on each view
 * and finishes with afterApply. The inner command classes hold the arguments and call the view
 * method again when the queue replays them.
 */
package ru.zaldafen.puntopago.telcell.fragments.my_bills.group_payment

import androidx.fragment.app.Fragment

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * @inheritDoc
 */
class `ConfirmGroupPaymentView$$State` : MvpViewState<ConfirmGroupPaymentView>(), ConfirmGroupPaymentView {
    /**
     * @inheritDoc
     */
    override fun switchFragmentNoClearBackStack(fragment: Fragment) {
        val command = SwitchFragmentNoClearBackStackCommand(fragment)

        // beforeApply runs before the view check so the command is stored even when nothing is
        // attached. A view that attaches later receives it from the queue.
        viewCommands.beforeApply(command)

        // With no view attached the method stops here, skipping afterApply, so the command waits
        // in the queue until a view attaches.
        if (hasNotView()) {
            return
        }

        views.forEach { view -> view.switchFragmentNoClearBackStack(fragment) }

        // afterApply lets the strategy act once the command has run. With
        // OneExecutionStateStrategy the command is dropped, so a fragment switch is not repeated
        // when a view reattaches.
        viewCommands.afterApply(command)
    }

    /**
     * @inheritDoc
     */
    override fun showDialog(message: String) {
        val command = ShowDialogCommand(message)

        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { view -> view.showDialog(message) }

        viewCommands.afterApply(command)
    }

    /**
     * @inheritDoc
     */
    override fun showProgressDialog(isVisible: Boolean) {
        val command = ShowProgressDialogCommand(isVisible)

        // Progress uses AddToEndSingleStrategy, so any earlier progress command is replaced. Only
        // the latest visibility value is replayed.
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { view -> view.showProgressDialog(isVisible) }

        viewCommands.afterApply(command)
    }

    /**
     * @inheritDoc
     */
    override fun showNextFragment(fragment: Fragment, addToStack: Boolean) {
        val command = ShowNextFragmentCommand(fragment, addToStack)

        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { view -> view.showNextFragment(fragment, addToStack) }

        viewCommands.afterApply(command)
    }

    /**
     * @inheritDoc
     */
    override fun showSumCounts(sumCount: Double, commissionCount: Double, totalCount: Double) {
        // Sum counts use AddToEndStrategy, so every call is appended. On reattach all past calls
        // replay in order, and the last one is what stays on screen.
        val command = ShowSumCountsCommand(sumCount, commissionCount, totalCount)

        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { view -> view.showSumCounts(sumCount, commissionCount, totalCount) }

        viewCommands.afterApply(command)
    }

    /**
     * @inheritDoc
     */
    override fun checkBalance() {
        // checkBalance carries no arguments. The command only marks that the view must run its own
        // balance check once.
        val command = CheckBalanceCommand()

        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { view -> view.checkBalance() }

        viewCommands.afterApply(command)
    }

    inner class CheckBalanceCommand :
            ViewCommand<ConfirmGroupPaymentView>("checkBalance", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ConfirmGroupPaymentView) {
            view.checkBalance()
        }
    }

    /**
     * The three amounts are kept exactly as passed, so a replay shows the same values the
     * presenter sent.
     */
    inner class ShowSumCountsCommand(
            val sumCount: Double,
            val commissionCount: Double,
            val totalCount: Double
    ) :
            ViewCommand<ConfirmGroupPaymentView>("showSumCounts", AddToEndStrategy::class.java) {
        override fun apply(view: ConfirmGroupPaymentView) {
            view.showSumCounts(sumCount, commissionCount, totalCount)
        }
    }

    inner class ShowNextFragmentCommand(val fragment: Fragment, val addToStack: Boolean) :
            ViewCommand<ConfirmGroupPaymentView>("showNextFragment", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ConfirmGroupPaymentView) {
            view.showNextFragment(fragment, addToStack)
        }
    }

    /**
     * isVisible is stored with the command, so a replay restores either the shown or the hidden
     * state.
     */
    inner class ShowProgressDialogCommand(val isVisible: Boolean) :
            ViewCommand<ConfirmGroupPaymentView>("showProgressDialog", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ConfirmGroupPaymentView) {
            view.showProgressDialog(isVisible)
        }
    }

    inner class ShowDialogCommand(val message: String) :
            ViewCommand<ConfirmGroupPaymentView>("showDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ConfirmGroupPaymentView) {
            view.showDialog(message)
        }
    }

    /**
     * The fragment instance itself is kept in the command until it executes.
     */
    inner class SwitchFragmentNoClearBackStackCommand(val fragment: Fragment) :
            ViewCommand<ConfirmGroupPaymentView>(
                    "switchFragmentNoClearBackStack",
                    OneExecutionStateStrategy::class.java
            ) {
        override fun apply(view: ConfirmGroupPaymentView) {
            view.switchFragmentNoClearBackStack(fragment)
        }
    }
}

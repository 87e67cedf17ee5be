/*
 * Stands between the presenter and any attached views. Each call is wrapped in a command, recorded
 * in viewCommands, applied to every attached view, and then kept or dropped by its strategy, so a
 * view that attaches later gets the kept commands replayed in order. Card name, amounts and the
 * progress dialog use AddToEndStrategy, so every call is kept. switchFragment and showToast use
 * OneExecutionStateStrategy and are removed once applied.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.replenish.card

import androidx.fragment.app.Fragment

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `ReplenishCardConfirmView$$State` : MvpViewState<ReplenishCardConfirmView>(),
    ReplenishCardConfirmView {

    override fun showCardName(cardNumber: String) {
        val command = ShowCardNameCommand(cardNumber)
        // beforeApply records the command even when no view is attached, so the early return below
        // still leaves it queued for the next view.
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in views) {
            view.showCardName(cardNumber)
        }

        // afterApply runs only when at least one view received the call, and for AddToEndStrategy
        // it keeps the command.
        viewCommands.afterApply(command)
    }

    override fun showPaymentAmounts(
        incomingAmount: String,
        commissionAmount: String,
        chargedAmount: String
    ) {
        val command = ShowPaymentAmountsCommand(incomingAmount, commissionAmount, chargedAmount)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in views) {
            view.showPaymentAmounts(incomingAmount, commissionAmount, chargedAmount)
        }

        viewCommands.afterApply(command)
    }

    override fun switchFragment(fragment: Fragment, addToBackStack: Boolean) {
        val command = SwitchFragmentCommand(fragment, addToBackStack)
        // Recorded before the check, so a switch requested while detached runs once on the next
        // attach and is then removed by afterApply.
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in views) {
            view.switchFragment(fragment, addToBackStack)
        }

        viewCommands.afterApply(command)
    }

    override fun showToast(error: String) {
        val command = ShowToastCommand(error)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in views) {
            view.showToast(error)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Every call stays in the queue, so showProgressDialog(true) then showProgressDialog(false)
     * while detached replays both in order and the dialog ends hidden.
     */
    override fun showProgressDialog(isVisible: Boolean) {
        val command = ShowProgressDialogCommand(isVisible)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in views) {
            view.showProgressDialog(isVisible)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowCardNameCommand(
        val cardNumber: String
    ) : ViewCommand<ReplenishCardConfirmView>(
            "showCardName",
            AddToEndStrategy::class.java
        ) {
        override fun apply(view: ReplenishCardConfirmView) {
            view.showCardName(cardNumber)
        }
    }

    inner class ShowPaymentAmountsCommand(
        val incomingAmount: String,
        val commissionAmount: String,
        val chargedAmount: String
    ) : ViewCommand<ReplenishCardConfirmView>(
            "showPaymentAmounts",
            AddToEndStrategy::class.java
        ) {
        override fun apply(view: ReplenishCardConfirmView) {
            view.showPaymentAmounts(incomingAmount, commissionAmount, chargedAmount)
        }
    }

    /**
     * Holds the Fragment instance itself, so a queued switch reuses that same object when it is
     * applied.
     */
    inner class SwitchFragmentCommand(
        val fragment: Fragment,
        val addToBackStack: Boolean
    ) : ViewCommand<ReplenishCardConfirmView>(
            "switchFragment",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: ReplenishCardConfirmView) {
            view.switchFragment(fragment, addToBackStack)
        }
    }

    /**
     * Removed after its first application, so a view attaching later never sees the toast.
     */
    inner class ShowToastCommand(
        val error: String
    ) : ViewCommand<ReplenishCardConfirmView>(
            "showToast",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: ReplenishCardConfirmView) {
            view.showToast(error)
        }
    }

    inner class ShowProgressDialogCommand(
        val isVisible: Boolean
    ) : ViewCommand<ReplenishCardConfirmView>(
            "showProgressDialog",
            AddToEndStrategy::class.java
        ) {
        override fun apply(view: ReplenishCardConfirmView) {
            view.showProgressDialog(isVisible)
        }
    }
}

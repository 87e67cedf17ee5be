/*
 * Implements WithdrawalEvocoView as Moxy's view state: every call becomes a command object, is
 * recorded through viewCommands and is forwarded to each attached view. Each method keeps the same
 * order: beforeApply, then the hasNotView check, then forwarding, then afterApply. With no view
 * attached the method returns after recording, so the stored command is replayed when a view
 * attaches. Commands with AddToEndStrategy stay queued and replay in call order, while
 * ShowToastCommand uses OneExecutionStateStrategy and is dropped once delivered.
 */
package ru.zaldafen.puntopago.telcell.fragments.withdrawal

import androidx.fragment.app.Fragment
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

open class `WithdrawalEvocoView$$State` : MvpViewState<WithdrawalEvocoView>(), WithdrawalEvocoView {

    override fun showProgress(isVisible: Boolean) {

        val command = ShowProgressCommand(isVisible)
        // beforeApply must come first so that a call made while no view is attached is still kept
        // for replay.
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) view.showProgress(isVisible)

        // afterApply lets the command's strategy keep or drop it after delivery.
        viewCommands.afterApply(command)
    }

    override fun switchFragment(fragment: Fragment) {

        // The Fragment is held in the command queue, so a view that attaches again is switched to
        // it again.
        val command = SwitchFragmentCommand(fragment)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) view.switchFragment(fragment)

        viewCommands.afterApply(command)
    }

    override fun showToast(message: String) {

        // With one-execution, a toast sent while no view is attached waits in the queue and is
        // delivered once, on the next attach.
        val command = ShowToastCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) view.showToast(message)

        viewCommands.afterApply(command)
    }

    override fun nextActionEnabled(isEnabled: Boolean) {

        // Every enable and disable call is queued, so replay runs them all in order and the last
        // one sets the button state.
        val command = NextActionEnabledCommand(isEnabled)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) view.nextActionEnabled(isEnabled)

        viewCommands.afterApply(command)
    }

    override fun setErrorMessage(message: String) {

        val command = SetErrorMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) view.setErrorMessage(message)

        viewCommands.afterApply(command)
    }

    override fun showDescriptionText(message: String) {

        val command = ShowDescriptionTextCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) view.showDescriptionText(message)

        viewCommands.afterApply(command)
    }

    override fun showResultDialog(isSuccess: Boolean, title: String, subtitle: String?) {

        // The result dialog command stays queued under AddToEnd, so a view that attaches again
        // receives showResultDialog again.
        val command = ShowResultDialogCommand(isSuccess, title, subtitle)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) view.showResultDialog(isSuccess, title, subtitle)

        viewCommands.afterApply(command)
    }

    override fun showCommissionProgress(isVisible: Boolean) {

        val command = ShowCommissionProgressCommand(isVisible)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) view.showCommissionProgress(isVisible)

        viewCommands.afterApply(command)
    }

    override fun showCommissionValues(commissionValue: String, amountWithCurrency: String) {

        val command = ShowCommissionValuesCommand(commissionValue, amountWithCurrency)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) view.showCommissionValues(commissionValue, amountWithCurrency)

        viewCommands.afterApply(command)
    }

    /**
     * The first constructor argument is the command's tag, and the strategy class decides how
     * beforeApply and afterApply treat the queue.
     */
    inner class ShowProgressCommand(
            val isVisible: Boolean
    ) : ViewCommand<WithdrawalEvocoView>("showProgress", AddToEndStrategy::class.java) {
        override fun apply(view: WithdrawalEvocoView) {
            view.showProgress(isVisible)
        }
    }

    inner class SwitchFragmentCommand(
            val fragment: Fragment
    ) : ViewCommand<WithdrawalEvocoView>("switchFragment", AddToEndStrategy::class.java) {
        override fun apply(view: WithdrawalEvocoView) {
            view.switchFragment(fragment)
        }
    }

    /**
     * This is the only command with OneExecutionStateStrategy, matching the annotation on
     * showToast in WithdrawalEvocoView.
     */
    inner class ShowToastCommand(
            val message: String
    ) : ViewCommand<WithdrawalEvocoView>("showToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: WithdrawalEvocoView) {
            view.showToast(message)
        }
    }

    inner class NextActionEnabledCommand(
            val isEnabled: Boolean
    ) : ViewCommand<WithdrawalEvocoView>("nextActionEnabled", AddToEndStrategy::class.java) {
        override fun apply(view: WithdrawalEvocoView) {
            view.nextActionEnabled(isEnabled)
        }
    }

    inner class SetErrorMessageCommand(
            val message: String
    ) : ViewCommand<WithdrawalEvocoView>("setErrorMessage", AddToEndStrategy::class.java) {
        override fun apply(view: WithdrawalEvocoView) {
            view.setErrorMessage(message)
        }
    }

    inner class ShowDescriptionTextCommand(
            val message: String
    ) : ViewCommand<WithdrawalEvocoView>("showDescriptionText", AddToEndStrategy::class.java) {
        override fun apply(view: WithdrawalEvocoView) {
            view.showDescriptionText(message)
        }
    }

    inner class ShowResultDialogCommand(
            val isSuccess: Boolean,
            val title: String,
            val subtitle: String?
    ) : ViewCommand<WithdrawalEvocoView>("showResultDialog", AddToEndStrategy::class.java) {
        override fun apply(view: WithdrawalEvocoView) {
            view.showResultDialog(isSuccess, title, subtitle)
        }
    }

    inner class ShowCommissionProgressCommand(
            val isVisible: Boolean
    ) : ViewCommand<WithdrawalEvocoView>("showCommissionProgress", AddToEndStrategy::class.java) {
        override fun apply(view: WithdrawalEvocoView) {
            view.showCommissionProgress(isVisible)
        }
    }

    /**
     * Both values arrive already formatted as display strings, or as error text.
     */
    inner class ShowCommissionValuesCommand(
            val commissionValue: String,
            val amountWithCurrency: String
    ) : ViewCommand<WithdrawalEvocoView>("showCommissionValues", AddToEndStrategy::class.java) {
        override fun apply(view: WithdrawalEvocoView) {
            view.showCommissionValues(commissionValue, amountWithCurrency)
        }
    }
}

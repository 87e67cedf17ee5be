/*
 * Records each AutoPaymentView call as a Moxy ViewCommand and forwards it to the attached views.
 * Every method follows the same order: build the command, pass it to viewCommands.beforeApply so
 * its strategy can queue it, and return if no view is attached. Otherwise it calls each view and
 * then afterApply. Queued commands are applied again through their apply methods when a view
 * attaches, so a screen rebuilt after rotation gets the latest state and error text.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.autopayment

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import ru.zaldafen.puntopago.telcell.db.autopayment.AutoPaymentState

class `AutoPaymentView$$State` : MvpViewState<AutoPaymentView>(), AutoPaymentView {
    override fun setAutoPaymentStateChange(autoPaymentState: AutoPaymentState?) {
        val command = SetAutoPaymentStateChangeCommand(autoPaymentState)

        // Queuing before the view check keeps the command for replay even when no view is attached
        // yet.
        viewCommands.beforeApply(command)
        // Returning here skips afterApply, leaving the command queued for the next attached view.
        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setAutoPaymentStateChange(autoPaymentState)
        }
        // AddToEndStrategy keeps the command in the queue after it has run.
        viewCommands.afterApply(command)
    }

    override fun setErrorTextMessage(errorMessage: String?) {
        val command = SetErrorTextMessageCommand(errorMessage)

        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setErrorTextMessage(errorMessage)
        }
        viewCommands.afterApply(command)
    }

    override fun showAutoPaymentStateDialog(isEnabled: Boolean) {
        val command = ShowAutoPaymentStateDialogCommand(isEnabled)

        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showAutoPaymentStateDialog(isEnabled)
        }
        viewCommands.afterApply(command)
    }

    override fun onAutoPaymentLoadFailed(throwable: Throwable) {
        val command = OnAutoPaymentLoadFailedCommand(throwable)

        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onAutoPaymentLoadFailed(throwable)
        }
        viewCommands.afterApply(command)
    }

    /**
     * AddToEndStrategy appends each call, so replay applies every recorded state change in order,
     * null included.
     */
    inner class SetAutoPaymentStateChangeCommand(val autoPaymentState: AutoPaymentState?) : ViewCommand<AutoPaymentView>("setAutoPaymentStateChange", AddToEndStrategy::class.java) {
        override fun apply(view: AutoPaymentView) {
            view.setAutoPaymentStateChange(autoPaymentState)
        }
    }

    inner class SetErrorTextMessageCommand(val errorMessage: String?) : ViewCommand<AutoPaymentView>("setErrorTextMessage", AddToEndStrategy::class.java) {
        override fun apply(view: AutoPaymentView) {
            view.setErrorTextMessage(errorMessage)
        }
    }

    /**
     * OneExecutionStateStrategy removes the command after it runs once, so the dialog does not
     * reappear on reattach.
     */
    inner class ShowAutoPaymentStateDialogCommand(val isEnabled: Boolean) : ViewCommand<AutoPaymentView>("showAutoPaymentStateDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AutoPaymentView) {
            view.showAutoPaymentStateDialog(isEnabled)
        }
    }

    /**
     * Kept for replay like the others, so a reattached view sees the load failure again.
     */
    inner class OnAutoPaymentLoadFailedCommand(val throwable: Throwable) : ViewCommand<AutoPaymentView>("onAutoPaymentLoadFailed", AddToEndStrategy::class.java) {
        override fun apply(view: AutoPaymentView) {
            view.onAutoPaymentLoadFailed(throwable)
        }
    }
}

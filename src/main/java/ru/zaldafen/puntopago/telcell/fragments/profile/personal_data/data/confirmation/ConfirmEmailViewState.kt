/*
 * Buffers a presenter's calls to ConfirmEmailView screens and forwards them to every attached
 * view, so a screen that detaches and reattaches still gets the commands it needs. Each public
 * method builds a command object, hands it to the Moxy command queue, calls the live views
 * directly, then lets the command's strategy decide whether it stays queued. The success and error
 * callbacks are dropped once delivered, the progress flag keeps only its latest value, and toasts
 * pile up in order.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.confirmation

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

import ru.zaldafen.puntopago.telcell.models.email.EmailResponse
import ru.zaldafen.puntopago.telcell.models.email.confirm.ConfirmEmailResponse

class `ConfirmEmailView$$State` : MvpViewState<ConfirmEmailView>(), ConfirmEmailView {

    override fun onSuccess() {
        val command = OnSuccessCommand()
        // Queues the command first, so it is recorded even when no view is attached and can be
        // replayed on the next attach.
        viewCommands.beforeApply(command)
        // With no attached view the loop and afterApply are skipped, leaving the command queued
        // for later.
        if (hasNotView()) return
        for (view in views) {
            view.onSuccess()
        }
        // For this command's one-shot strategy, afterApply removes it from the queue once the live
        // views have received it.
        viewCommands.afterApply(command)
    }

    /**
     * Delivered once: a view attached later (the screen popped back into view) does not leave for
     * the confirmed screen again.
     */
    inner class OnSuccessCommand : ViewCommand<ConfirmEmailView>("onSuccess", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ConfirmEmailView) {
            view.onSuccess()
        }
    }

    override fun onError() {
        val command = OnErrorCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.onError()
        }
        viewCommands.afterApply(command)
    }

    override fun showProgressDialog(isVisible: Boolean) {
        val command = ShowProgressDialogCommand(isVisible)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showProgressDialog(isVisible)
        }
        viewCommands.afterApply(command)
    }

    override fun showToast(message: String) {
        val command = ShowToastCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showToast(message)
        }
        viewCommands.afterApply(command)
    }

    override fun onSuccess(data: EmailResponse.Data?) {
        val command = OnSuccess1Command(data)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.onSuccess(data)
        }
        viewCommands.afterApply(command)
    }

    override fun onSuccess(response: ConfirmEmailResponse) {
        val command = OnSuccess2Command(response)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.onSuccess(response)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Same one-shot delivery as OnSuccessCommand, so a reattached view does not show the error
     * again.
     */
    inner class OnErrorCommand : ViewCommand<ConfirmEmailView>("onError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ConfirmEmailView) {
            view.onError()
        }
    }

    /**
     * A newer progress command replaces any queued one with the same tag, so a reattached view
     * sees only the latest visibility: true then false leaves just false.
     */
    inner class ShowProgressDialogCommand(val isVisible: Boolean) : ViewCommand<ConfirmEmailView>("showProgressDialog", AddToEndSingleStrategy::class.java) {

        override fun apply(view: ConfirmEmailView) {
            view.showProgressDialog(isVisible)
        }
    }

    /**
     * Every toast stays queued and is replayed, in order, to a view that attaches later.
     */
    inner class ShowToastCommand(val message: String) : ViewCommand<ConfirmEmailView>("showToast", AddToEndStrategy::class.java) {

        override fun apply(view: ConfirmEmailView) {
            view.showToast(message)
        }
    }

    inner class OnSuccess1Command(val data: EmailResponse.Data?) : ViewCommand<ConfirmEmailView>("onSuccess", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ConfirmEmailView) {
            view.onSuccess(data)
        }
    }

    /**
     * Shares the onSuccess tag with the other success commands; the one-shot strategy still
     * removes each one after it is delivered.
     */
    inner class OnSuccess2Command(val response: ConfirmEmailResponse) : ViewCommand<ConfirmEmailView>("onSuccess", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ConfirmEmailView) {
            view.onSuccess(response)
        }
    }
}

/*
 * Sits between AddOrChangeEmailPresenter and its AddEmailView screens, recording each call as a
 * command and forwarding it to every attached view. Each method queues its command and returns
 * early when no view is attached, so the command waits to be replayed. Otherwise it calls the
 * views and lets the command's strategy prune the queue.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.e_mail

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

import ru.zaldafen.puntopago.telcell.models.email.EmailResponse
import ru.zaldafen.puntopago.telcell.models.email.confirm.ConfirmEmailResponse

class `AddEmailView$$State` : MvpViewState<AddEmailView>(), AddEmailView {

    override fun showProgressDialog(isVisible: Boolean) {
        val command = ShowProgressDialogCommand(isVisible)
        viewCommands.beforeApply(command)
        // Without a view the command only waits in the queue; afterApply is not reached, so even
        // one-shot commands stay until a view attaches.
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
        val command = OnSuccessCommand(data)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.onSuccess(data)
        }
        viewCommands.afterApply(command)
    }

    override fun onSuccess(response: ConfirmEmailResponse) {
        val command = OnSuccess1Command(response)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.onSuccess(response)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Only the last progress state survives in the queue, so a returning view does not reopen a
     * spinner that was already hidden.
     */
    inner class ShowProgressDialogCommand(val isVisible: Boolean) : ViewCommand<AddEmailView>("showProgressDialog", AddToEndSingleStrategy::class.java) {

        override fun apply(view: AddEmailView) {
            view.showProgressDialog(isVisible)
        }
    }

    /**
     * Appended without pruning, so all toasts are replayed to a view that attaches later.
     */
    inner class ShowToastCommand(val message: String) : ViewCommand<AddEmailView>("showToast", AddToEndStrategy::class.java) {

        override fun apply(view: AddEmailView) {
            view.showToast(message)
        }
    }

    inner class OnSuccessCommand(val data: EmailResponse.Data?) : ViewCommand<AddEmailView>("onSuccess", OneExecutionStateStrategy::class.java) {

        override fun apply(view: AddEmailView) {
            view.onSuccess(data)
        }
    }

    /**
     * Carries the confirmation response and is removed from the queue after being delivered once.
     */
    inner class OnSuccess1Command(val response: ConfirmEmailResponse) : ViewCommand<AddEmailView>("onSuccess", OneExecutionStateStrategy::class.java) {

        override fun apply(view: AddEmailView) {
            view.onSuccess(response)
        }
    }
}

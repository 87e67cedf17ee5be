/*
 * Stands between WaitResponsePresenter and its views. Each method wraps the call in a command,
 * hands it to viewCommands so its strategy can record it, forwards the call to every attached
 * view, and then reports it applied. Commands kept by their strategy are replayed to views that
 * attach later, so a cancel dialog requested while the fragment is detached is still shown.
 */
package ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.wait_response

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.SkipStrategy

import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData

class `WaitResponseView$$State` : MvpViewState<WaitResponseView>(), WaitResponseView {
    override fun showProgressDialog(isVisible: Boolean) {
        val command = ShowProgressDialogCommand(isVisible)
        viewCommands.beforeApply(command)

        // beforeApply has already run at this point, so with no view attached the command stays
        // recorded only if its strategy keeps it. A SkipStrategy command such as showNextFragment
        // is lost in that case.
        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showProgressDialog(isVisible)
        }

        viewCommands.afterApply(command)
    }

    override fun showToast(message: String) {
        val command = ShowToastCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showToast(message)
        }

        viewCommands.afterApply(command)
    }

    override fun showNextFragment(data: TransactionData) {
        val command = ShowNextFragmentCommand(data)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showNextFragment(data)
        }

        viewCommands.afterApply(command)
    }

    override fun showDialog() {
        val command = ShowDialogCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showDialog()
        }

        viewCommands.afterApply(command)
    }

    /**
     * AddToEndStrategy appends every showDialog call, so each recorded call is replayed to every
     * view that attaches later.
     */
    inner class ShowDialogCommand : ViewCommand<WaitResponseView>("showDialog", AddToEndStrategy::class.java) {

        override fun apply(view: WaitResponseView) {
            view.showDialog()
        }
    }

    inner class ShowNextFragmentCommand(val data: TransactionData) : ViewCommand<WaitResponseView>("showNextFragment", SkipStrategy::class.java) {

        override fun apply(view: WaitResponseView) {
            view.showNextFragment(data)
        }
    }

    inner class ShowToastCommand(val message: String) :
            ViewCommand<WaitResponseView>("showToast", SkipStrategy::class.java) {

        override fun apply(view: WaitResponseView) {
            view.showToast(message)
        }
    }

    /**
     * AddToEndSingleStrategy keeps only the latest showProgressDialog command and replaces any
     * earlier one.
     */
    inner class ShowProgressDialogCommand(val isVisible: Boolean) :
            ViewCommand<WaitResponseView>("showProgressDialog", AddToEndSingleStrategy::class.java) {

        override fun apply(view: WaitResponseView) {
            view.showProgressDialog(isVisible)
        }
    }
}

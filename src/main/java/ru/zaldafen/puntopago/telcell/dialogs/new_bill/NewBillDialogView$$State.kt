/*
 * Moxy's view state for NewBillDialogView turns each call into a command. The command is first
 * filed in the command queue under its strategy and then replayed to every attached view. When no
 * view is attached, the call returns after filing, so the command waits until a view attaches.
 * afterApply lets the strategy drop commands that are meant to run once.
 */
package ru.zaldafen.puntopago.telcell.dialogs.new_bill

import java.util.ArrayList

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

import ru.zaldafen.puntopago.telcell.models.ClientBill
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData

class `NewBillDialogView$$State` : MvpViewState<NewBillDialogView>(), NewBillDialogView {

    override fun showProgressDialog(isVisible: Boolean) {
        val command = ShowProgressDialogCommand(isVisible)
        // beforeApply lets the strategy rewrite the queue first. AddToEndSingle keeps only this
        // newest progress command, so a reattached view sees just the last visibility.
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        this.views.forEach { view -> view.showProgressDialog(isVisible) }
        viewCommands.afterApply(command)
    }

    override fun showToast(message: String) {
        val command = ShowToastCommand(message)
        viewCommands.beforeApply(command)
        // With no view attached the toast stays queued. OneExecution removes it after it is
        // applied, so it does not repeat when a view reattaches.
        if (hasNotView()) return
        this.views.forEach { view -> view.showToast(message) }
        viewCommands.afterApply(command)
    }

    override fun showConfirmForBillPaymentFragment(transactionData: TransactionData, billList: ArrayList<ClientBill>?) {
        val command = ShowConfirmForBillPaymentFragmentCommand(transactionData, billList)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        this.views.forEach { view -> view.showConfirmForBillPaymentFragment(transactionData, billList) }
        viewCommands.afterApply(command)
    }

    /**
     * Each command stores the arguments of one call and a tag equal to the method name, which the
     * strategy uses to find earlier commands of the same kind.
     */
    inner class ShowProgressDialogCommand internal constructor(val isVisible: Boolean) : ViewCommand<NewBillDialogView>(
        "showProgressDialog", AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: NewBillDialogView) {
            view.showProgressDialog(isVisible)
        }
    }

    inner class ShowToastCommand internal constructor(val message: String) : ViewCommand<NewBillDialogView>(
        "showToast", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: NewBillDialogView) {
            view.showToast(message)
        }
    }

    inner class ShowConfirmForBillPaymentFragmentCommand internal constructor(
        val transactionData: TransactionData,
        val billList: ArrayList<ClientBill>?
    ) : ViewCommand<NewBillDialogView>(
        "showConfirmForBillPaymentFragment", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: NewBillDialogView) {
            view.showConfirmForBillPaymentFragment(transactionData, billList)
        }
    }
}

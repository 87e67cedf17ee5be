/*
 * Implements the confirm-payment view interface as a Moxy view state. Each call is wrapped in a
 * command object and handed to the shared viewCommands queue. It is then forwarded to every
 * attached view and reported back to the queue. Each command's strategy decides what the queue
 * keeps for replay, so calls made while no view is attached are delivered once a view attaches.
 */
package ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.qr_payment_confirm

import androidx.fragment.app.Fragment
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData

// Moxy resolves the view state class by the "$$State" name suffix
class `QrPaymentConfirmView$$State` : MvpViewState<QrPaymentConfirmView>(),
    QrPaymentConfirmView {
    override fun showNextFragment(paymentData: TransactionData, resultType: String) {
        val showNextFragmentCommand = ShowNextFragmentCommand(paymentData, resultType)
        // beforeApply must run before the hasNotView check, so the command is queued even when no
        // view is attached and can be replayed to a view that attaches later.
        viewCommands.beforeApply(showNextFragmentCommand)

        // With no view attached the method returns before afterApply, so a one-execution command
        // stays queued until a view attaches and runs it.
        if (hasNotView()) {
            return
        }

        // views holds every currently attached view; each receives the call directly here rather
        // than through the command's apply.
        for (view in views) {
            view.showNextFragment(paymentData, resultType)
        }

        // For OneExecutionStateStrategy, afterApply removes the command from the queue, so a
        // navigation or dialog is not repeated when a view is attached again.
        viewCommands.afterApply(showNextFragmentCommand)
    }

    override fun showDialog(message: String) {
        val showDialogCommand = ShowDialogCommand(message)
        viewCommands.beforeApply(showDialogCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showDialog(message)
        }

        viewCommands.afterApply(showDialogCommand)
    }

    override fun showFatalErrorDialog(message: String) {
        val showFatalErrorDialogCommand = ShowFatalErrorDialogCommand(message)
        viewCommands.beforeApply(showFatalErrorDialogCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showFatalErrorDialog(message)
        }

        viewCommands.afterApply(showFatalErrorDialogCommand)
    }

    override fun showProgressDialog(isVisible: Boolean) {
        val showProgressDialogCommand = ShowProgressDialogCommand(isVisible)
        // AddToEndSingleStrategy replaces any earlier queued showProgressDialog command. For
        // example, calling true and then false with no view attached leaves only false, so a
        // reattached view receives just the hidden state.
        viewCommands.beforeApply(showProgressDialogCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showProgressDialog(isVisible)
        }

        viewCommands.afterApply(showProgressDialogCommand)
    }

    override fun setBillTipAvailable(isTipAvailable: Boolean) {
        val setBillTipAvailableCommand = SetBillTipAvailableCommand(isTipAvailable)
        // AddToEndStrategy keeps every call, so a newly attached view replays all
        // setBillTipAvailable calls in order, ending with the latest value.
        viewCommands.beforeApply(setBillTipAvailableCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setBillTipAvailable(isTipAvailable)
        }

        viewCommands.afterApply(setBillTipAvailableCommand)
    }

    override fun updateUI(tip: String) {
        val updateUICommand = UpdateUICommand(tip)
        // Every tip update stays queued as well, and a view that attaches later replays each tip
        // string in call order.
        viewCommands.beforeApply(updateUICommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.updateUI(tip)
        }

        viewCommands.afterApply(updateUICommand)
    }

    override fun showNextFragment(fragment: Fragment, addToStack: Boolean) {
        // This overload shares the showNextFragment tag with the TransactionData overload; the
        // separate command class keeps the two argument sets apart.
        val showNextFragment1Command =
            ShowNextFragment1Command(fragment, addToStack)
        viewCommands.beforeApply(showNextFragment1Command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showNextFragment(fragment, addToStack)
        }

        viewCommands.afterApply(showNextFragment1Command)
    }

    override fun checkBalance() {
        // Carries no arguments; the queued command only triggers the view's checkBalance once.
        val checkBalanceCommand = CheckBalanceCommand()
        viewCommands.beforeApply(checkBalanceCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.checkBalance()
        }

        viewCommands.afterApply(checkBalanceCommand)
    }

    override fun showPaymentCanceledDialog() {
        val showPaymentCanceledDialogCommand = ShowPaymentCanceledDialogCommand()
        viewCommands.beforeApply(showPaymentCanceledDialogCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showPaymentCanceledDialog()
        }

        viewCommands.afterApply(showPaymentCanceledDialogCommand)
    }

    /**
     * Each inner command stores the call's arguments and re-issues the same view method in apply,
     * which the queue uses when replaying to a view that attaches later.
     */
    inner class ShowNextFragmentCommand(
        val paymentData: TransactionData,
        val resultType: String
    ) : ViewCommand<QrPaymentConfirmView>(
        "showNextFragment",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: QrPaymentConfirmView) {
            view.showNextFragment(paymentData, resultType)
        }
    }

    inner class ShowDialogCommand(
        val message: String
    ) : ViewCommand<QrPaymentConfirmView>(
        "showDialog",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: QrPaymentConfirmView) {
            view.showDialog(message)
        }
    }

    inner class ShowFatalErrorDialogCommand(
        val message: String
    ) : ViewCommand<QrPaymentConfirmView>(
        "showFatalErrorDialog",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: QrPaymentConfirmView) {
            view.showFatalErrorDialog(message)
        }
    }

    inner class ShowProgressDialogCommand(
        val isVisible: Boolean
    ) : ViewCommand<QrPaymentConfirmView>(
        "showProgressDialog",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: QrPaymentConfirmView) {
            view.showProgressDialog(isVisible)
        }
    }

    /**
     * The strategy is fixed in this constructor even though the interface method carries no
     * strategy annotation.
     */
    inner class SetBillTipAvailableCommand(
        val isTipAvailable: Boolean
    ) : ViewCommand<QrPaymentConfirmView>(
        "setBillTipAvailable",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: QrPaymentConfirmView) {
            view.setBillTipAvailable(isTipAvailable)
        }
    }

    inner class UpdateUICommand(
        val tip: String
    ) : ViewCommand<QrPaymentConfirmView>(
        "updateUI",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: QrPaymentConfirmView) {
            view.updateUI(tip)
        }
    }

    inner class ShowNextFragment1Command(
        val fragment: Fragment,
        val addToStack: Boolean
    ) : ViewCommand<QrPaymentConfirmView>(
        "showNextFragment",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: QrPaymentConfirmView) {
            view.showNextFragment(fragment, addToStack)
        }
    }

    inner class CheckBalanceCommand : ViewCommand<QrPaymentConfirmView>(
        "checkBalance",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: QrPaymentConfirmView) {
            view.checkBalance()
        }
    }

    inner class ShowPaymentCanceledDialogCommand : ViewCommand<QrPaymentConfirmView>(
        "showPaymentCanceledDialog",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: QrPaymentConfirmView) {
            view.showPaymentCanceledDialog()
        }
    }
}

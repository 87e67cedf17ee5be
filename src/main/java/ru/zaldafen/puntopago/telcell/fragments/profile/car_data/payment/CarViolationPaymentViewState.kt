/*
 * Implements the payment view by turning each call into a command object, which is queued under
 * that command's strategy and then passed to every attached view. With no view attached, the
 * command stays queued and is applied when a view attaches. The strategy decides how commands are
 * kept: progress keeps only the latest, navigation and failure are dropped once delivered, and
 * toasts and outcomes pile up.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.car_data.payment

import androidx.fragment.app.Fragment
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData

class `CarViolationPaymentView$$State` : MvpViewState<CarViolationPaymentView>(), CarViolationPaymentView {
    /**
     * Every override follows the same order. beforeApply puts the command in the queue, the call
     * reaches each attached view, and afterApply lets the strategy drop commands that are meant to
     * run only once.
     */
    override fun showProgressDialog(isVisible: Boolean) {
        val command = ShowProgressDialogCommand(isVisible)
        viewCommands.beforeApply(command)
        // Returning before afterApply keeps the command queued, so a one-execution command is
        // still delivered when a view next attaches.
        if (hasNotView()) return
        for (view in views) {
            view.showProgressDialog(isVisible)
        }
        viewCommands.afterApply(command)
    }

    override fun showNextFragment(fragment: Fragment) {
        val command = ShowNextFragmentCommand(fragment)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showNextFragment(fragment)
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

    override fun onFailure(message: String) {
        val command = OnFailureCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.onFailure(message)
        }
        viewCommands.afterApply(command)
    }

    override fun onSuccess(transactionData: TransactionData?, paymentId: String) {
        val command = OnSuccessCommand(transactionData, paymentId)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.onSuccess(transactionData, paymentId)
        }
        viewCommands.afterApply(command)
    }

    override fun onPending(transactionData: TransactionData?, paymentId: String) {
        val command = OnPendingCommand(transactionData, paymentId)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.onPending(transactionData, paymentId)
        }
        viewCommands.afterApply(command)
    }

    /**
     * AddToEndSingleStrategy removes any earlier progress command before adding this one. A view
     * that attaches later gets only the last visibility, for example false after a true/false
     * pair.
     */
    inner class ShowProgressDialogCommand(val isVisible: Boolean) : ViewCommand<CarViolationPaymentView>(
        "showProgressDialog",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: CarViolationPaymentView) {
            view.showProgressDialog(isVisible)
        }
    }

    /**
     * Each call is delivered once; a call made with no view attached waits for the next attach.
     */
    inner class ShowNextFragmentCommand(val fragment: Fragment) : ViewCommand<CarViolationPaymentView>(
        "showNextFragment",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: CarViolationPaymentView) {
            view.showNextFragment(fragment)
        }
    }

    /**
     * AddToEndStrategy keeps every toast in the queue, so each view that attaches later sees all
     * of them again in order.
     */
    inner class ShowToastCommand(val message: String) : ViewCommand<CarViolationPaymentView>(
        "showToast",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: CarViolationPaymentView) {
            view.showToast(message)
        }
    }

    /**
     * Delivered once and then removed from the queue, so a failure message is not shown again when
     * the view is recreated.
     */
    inner class OnFailureCommand(val message: String) : ViewCommand<CarViolationPaymentView>(
        "onFailure",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: CarViolationPaymentView) {
            view.onFailure(message)
        }
    }

    /**
     * Success and pending use AddToEndStrategy, so the outcome and its payment id are replayed to
     * every view that attaches later.
     */
    inner class OnSuccessCommand(val transactionData: TransactionData?, val paymentId: String) : ViewCommand<CarViolationPaymentView>(
        "onSuccess",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: CarViolationPaymentView) {
            view.onSuccess(transactionData, paymentId)
        }
    }

    inner class OnPendingCommand(val transactionData: TransactionData?, val paymentId: String) : ViewCommand<CarViolationPaymentView>(
        "onPending",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: CarViolationPaymentView) {
            view.onPending(transactionData, paymentId)
        }
    }
}

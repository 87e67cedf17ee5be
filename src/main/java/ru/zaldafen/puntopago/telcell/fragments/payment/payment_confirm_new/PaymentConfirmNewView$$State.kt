/*
 * Sits between PaymentConfirmNewPresenter and the attached PaymentConfirmNewView instances. Each
 * interface method wraps its arguments in a command and queues it. It then forwards the call to
 * every attached view and reports the command as applied. The strategy decides what stays in the
 * queue. AddToEndSingle commands (the progress dialog, commission progress and tip update) replace
 * an earlier command of the same class and remain for replay. OneExecution commands (the balance
 * check, both dialogs and both navigation calls) remain only until they are delivered once.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm_new

import androidx.fragment.app.Fragment
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData

class `PaymentConfirmNewView$$State` : MvpViewState<PaymentConfirmNewView>(), PaymentConfirmNewView {

    /**
     * The order matters. beforeApply queues the command even when no view is attached, and
     * afterApply runs only after delivery, which is when a one-shot command is removed.
     */
    override fun showProgressDialog(isShow: Boolean) {
        val command = ShowProgressDialogCommand(isShow)
        viewCommands.beforeApply(command)
        // With no view attached, this return skips afterApply, so every command stays queued and
        // runs when a view next attaches.
        if (hasNotView()) {
            return
        }
        // Several views can be attached at once, and each of them receives the same call.
        for (view in views) {
            view.showProgressDialog(isShow)
        }
        viewCommands.afterApply(command)
    }

    override fun showProgressForCommission(isVisible: Boolean) {
        val command = ShowProgressForCommissionCommand(isVisible)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showProgressForCommission(isVisible)
        }
        viewCommands.afterApply(command)
    }

    override fun updateUI(tip: String) {
        val command = UpdateUICommand(tip)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.updateUI(tip)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Takes no arguments, so replaying it only repeats the balance check request on the view.
     */
    override fun checkBalance() {
        val command = CheckBalanceCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.checkBalance()
        }
        viewCommands.afterApply(command)
    }

    override fun showDialog(message: String) {
        val command = ShowDialogCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showDialog(message)
        }
        viewCommands.afterApply(command)
    }

    override fun showFatalErrorDialog(message: String) {
        val command = ShowFatalErrorDialogCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showFatalErrorDialog(message)
        }
        viewCommands.afterApply(command)
    }

    override fun showNextFragment(fragment: Fragment, addToStack: Boolean) {
        val command = ShowNextFragmentCommand(fragment, addToStack)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showNextFragment(fragment, addToStack)
        }
        viewCommands.afterApply(command)
    }

    /**
     * This is the second showNextFragment overload. It has its own command class,
     * ShowNextFragment1Command, so its nullable arguments are kept apart from the Fragment-taking
     * call.
     */
    override fun showNextFragment(paymentData: TransactionData?, resultType: String?) {
        val command = ShowNextFragment1Command(paymentData, resultType)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showNextFragment(paymentData, resultType)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Each command stores the arguments of its call so that apply can repeat the call on a view
     * that attaches later. The tag names the method, and the strategy class matches the annotation
     * in the interface.
     */
    inner class ShowProgressDialogCommand(val isShow: Boolean) :
        ViewCommand<PaymentConfirmNewView>("showProgressDialog", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: PaymentConfirmNewView) {
            mvpView.showProgressDialog(isShow)
        }
    }

    inner class ShowProgressForCommissionCommand(val isVisible: Boolean) :
        ViewCommand<PaymentConfirmNewView>("showProgressForCommission", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: PaymentConfirmNewView) {
            mvpView.showProgressForCommission(isVisible)
        }
    }

    inner class UpdateUICommand(val tip: String) :
        ViewCommand<PaymentConfirmNewView>("updateUI", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: PaymentConfirmNewView) {
            mvpView.updateUI(tip)
        }
    }

    /**
     * No fields are needed, because the call has no arguments.
     */
    inner class CheckBalanceCommand() :
        ViewCommand<PaymentConfirmNewView>("checkBalance", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: PaymentConfirmNewView) {
            mvpView.checkBalance()
        }
    }

    inner class ShowDialogCommand(val message: String) :
        ViewCommand<PaymentConfirmNewView>("showDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: PaymentConfirmNewView) {
            mvpView.showDialog(message)
        }
    }

    inner class ShowFatalErrorDialogCommand(val message: String) :
        ViewCommand<PaymentConfirmNewView>("showFatalErrorDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: PaymentConfirmNewView) {
            mvpView.showFatalErrorDialog(message)
        }
    }

    inner class ShowNextFragmentCommand(val fragment: Fragment, val addToStack: Boolean) :
        ViewCommand<PaymentConfirmNewView>("showNextFragment", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: PaymentConfirmNewView) {
            mvpView.showNextFragment(fragment, addToStack)
        }
    }

    /**
     * It shares the tag showNextFragment with ShowNextFragmentCommand but is a separate class.
     * Null paymentData or resultType are passed to the view unchanged.
     */
    inner class ShowNextFragment1Command(val paymentData: TransactionData?, val resultType: String?) :
        ViewCommand<PaymentConfirmNewView>("showNextFragment", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: PaymentConfirmNewView) {
            mvpView.showNextFragment(paymentData, resultType)
        }
    }
}

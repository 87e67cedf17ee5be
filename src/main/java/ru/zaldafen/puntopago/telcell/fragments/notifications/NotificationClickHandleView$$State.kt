/*
 * Records every call a presenter makes on the notification-click view as a command and forwards it
 * to the attached views, so calls survive the view detaching and reattaching. Each override builds
 * a command and passes it to viewCommands.beforeApply, where its strategy places it in the queue.
 * It then returns early if no view is attached, otherwise calls the method on each view and
 * finishes with afterApply. Commands under OneExecutionStateStrategy reach views once: right away,
 * or at the next attach if none was attached. Only the progress command, under AddToEndStrategy,
 * stays queued and is replayed to views that attach later.
 */
package ru.zaldafen.puntopago.telcell.fragments.notifications

import androidx.fragment.app.Fragment
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

// Moxy locates the view state by this exact class name
class `NotificationClickHandleView$$State` : MvpViewState<NotificationClickHandleView>(),
    NotificationClickHandleView {

    /**
     * Switch fragment
     */
    override fun switchFragment(
        fragment: Fragment,
        addToBackStack: Boolean,
        animation: Boolean,
        tag: String?
    ) {
        val command = SwitchFragmentCommand(fragment, addToBackStack, animation, tag)
        // beforeApply must run before the no-view check, so a call made while detached stays
        // queued for the next attach instead of being lost.
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        this.views.forEach { view ->
            view.switchFragment(fragment, addToBackStack, animation, tag)
        }

        // afterApply lets a one-shot strategy drop the delivered command, so a reattached view
        // does not, for example, reopen the bill-paid dialog.
        viewCommands.afterApply(command)
    }

    /**
     * Queued form of switchFragment; apply repeats the call with the same fragment instance, flags
     * and tag, so that fragment object is held while the command waits.
     */
    inner class SwitchFragmentCommand internal constructor(
        val fragment: Fragment,
        val addToBackStack: Boolean,
        val animation: Boolean,
        private val tag: String?
    ) : ViewCommand<NotificationClickHandleView>(
        "switchFragment", OneExecutionStateStrategy::class.java
    ) {

        override fun apply(view: NotificationClickHandleView) {
            view.switchFragment(fragment, addToBackStack, animation, tag)
        }
    }

    /**
     * Show product page
     */
    override fun showProductById(productId: String?) {
        val command = ShowProductByIdCommand(productId)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        this.views.forEach { view ->
            view.showProductById(productId)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowProductByIdCommand internal constructor(val productId: String?) : ViewCommand<NotificationClickHandleView>(
        "showProductById", OneExecutionStateStrategy::class.java
    ) {

        override fun apply(view: NotificationClickHandleView) {
            view.showProductById(productId)
        }
    }

    /**
     * Show paid bill dialog
     */
    override fun showBillPaidDialog() {
        // A fresh instance per call means two calls made while detached are queued as two separate
        // commands and both replay on attach.
        val command = ShowBillPaidDialogCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        this.views.forEach { view ->
            view.showBillPaidDialog()
        }

        viewCommands.afterApply(command)
    }

    inner class ShowBillPaidDialogCommand internal constructor() : ViewCommand<NotificationClickHandleView>(
        "showBillPaidDialog", OneExecutionStateStrategy::class.java
    ) {

        override fun apply(view: NotificationClickHandleView) {
            view.showBillPaidDialog()
        }
    }

    /**
     * Show rejected bill dialog
     */
    override fun showBillRejectedDialog() {
        val command = ShowBillRejectedDialogCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        this.views.forEach { view ->
            view.showBillRejectedDialog()
        }

        viewCommands.afterApply(command)
    }

    inner class ShowBillRejectedDialogCommand internal constructor() : ViewCommand<NotificationClickHandleView>(
        "showBillRejectedDialog", OneExecutionStateStrategy::class.java
    ) {

        override fun apply(view: NotificationClickHandleView) {
            view.showBillRejectedDialog()
        }
    }

    /**
     * Show progress dialog
     */
    override fun showProgressDialog(isVisible: Boolean) {
        // AddToEndStrategy appends every call, so a later view receives true then false in order
        // and ends with the dialog hidden.
        val command = ShowProgressDialogCommand(isVisible)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        this.views.forEach { view ->
            view.showProgressDialog(isVisible)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowProgressDialogCommand internal constructor(val isVisible: Boolean) : ViewCommand<NotificationClickHandleView>(
        "showProgressDialog", AddToEndStrategy::class.java
    ) {

        override fun apply(view: NotificationClickHandleView) {
            view.showProgressDialog(isVisible)
        }
    }

    /**
     * One-shot like the others: a view attaching after delivery does not get this flag again.
     */
    override fun setupIntentBill(isIntentBill: Boolean) {
        val command = SetupIntentBillCommand(isIntentBill)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        this.views.forEach { view ->
            view.setupIntentBill(isIntentBill)
        }

        viewCommands.afterApply(command)
    }

    inner class SetupIntentBillCommand internal constructor(val isIntentBill: Boolean) : ViewCommand<NotificationClickHandleView>(
        "setupIntentBill", OneExecutionStateStrategy::class.java
    ) {

        override fun apply(view: NotificationClickHandleView) {
            view.setupIntentBill(isIntentBill)
        }
    }

    /**
     * Postponed bill to pay error
     */
    override fun postponedInvoiceError() {
        val command = PostponedInvoiceErrorCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        this.views.forEach { view ->
            view.postponedInvoiceError()
        }

        viewCommands.afterApply(command)
    }

    inner class PostponedInvoiceErrorCommand internal constructor() : ViewCommand<NotificationClickHandleView>(
        "postponedInvoiceError", OneExecutionStateStrategy::class.java
    ) {

        override fun apply(view: NotificationClickHandleView) {
            view.postponedInvoiceError()
        }
    }
}

/*
 * Stands between the presenter and any attached QrHandlerView and turns every call into a command
 * object. Each method builds its command and hands it to viewCommands.beforeApply, which records
 * it according to the strategy named in the command. If no view is attached, the method returns
 * early and the recorded command is replayed through its apply method once a view attaches. With
 * views present, it calls each view directly and then reports the command through afterApply.
 * Every method follows the same order: beforeApply, delivery, afterApply.
 */
package ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.scan_qr_telcell

import androidx.fragment.app.Fragment
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

class `QrHandlerView$$State` : MvpViewState<QrHandlerView>(), QrHandlerView {

    /**
     * Carries the visibility flag so it can be replayed; the showProgressDialog tag with
     * AddToEndSingleStrategy makes a newer command replace an older queued one.
     */
    inner class ShowProgressDialogCommand(val isVisible: Boolean) : ViewCommand<QrHandlerView>("showProgressDialog", AddToEndSingleStrategy::class.java) {
        override fun apply(view: QrHandlerView) {
            view.showProgressDialog(isVisible)
        }
    }

    override fun showProgressDialog(isVisible: Boolean) {
        val cmd = ShowProgressDialogCommand(isVisible)
        // Recording happens before the attachment check, so a call made while the view is detached
        // is still queued for replay under this strategy.
        viewCommands.beforeApply(cmd)

        // Returning here skips afterApply and leaves delivery to the replay of the queued command.
        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showProgressDialog(isVisible)
        }
        // Reached only after every attached view has handled the call.
        viewCommands.afterApply(cmd)
    }

    /**
     * Under SkipStrategy the command is not kept, so a toast sent while detached never appears.
     */
    inner class ShowToastCommand(val message: String) : ViewCommand<QrHandlerView>("showToast", SkipStrategy::class.java) {
        override fun apply(view: QrHandlerView) {
            view.showToast(message)
        }
    }

    override fun showToast(message: String) {
        val cmd = ShowToastCommand(message)
        viewCommands.beforeApply(cmd)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showToast(message)
        }
        viewCommands.afterApply(cmd)
    }

    /**
     * OneExecutionStateStrategy keeps the dialog until it has been shown once, so a detached view
     * sees it after reattaching but not again on later reattachments.
     */
    inner class ShowFullScreenDialogCommand(val message: String, val subMessage: String) : ViewCommand<QrHandlerView>("showFullScreenDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QrHandlerView) {
            view.showFullScreenDialog(message, subMessage)
        }
    }

    override fun showFullScreenDialog(message: String, subMessage: String) {
        val cmd = ShowFullScreenDialogCommand(message, subMessage)
        viewCommands.beforeApply(cmd)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showFullScreenDialog(message, subMessage)
        }
        viewCommands.afterApply(cmd)
    }

    inner class ShowDialogCommand(val message: String) : ViewCommand<QrHandlerView>("showDialog", SkipStrategy::class.java) {
        override fun apply(view: QrHandlerView) {
            view.showDialog(message)
        }
    }

    override fun showDialog(message: String) {
        val cmd = ShowDialogCommand(message)
        viewCommands.beforeApply(cmd)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showDialog(message)
        }
        viewCommands.afterApply(cmd)
    }

    /**
     * Holds the Fragment instance itself, so a replayed command hands that same object to the
     * view.
     */
    inner class ShowNextFragmentCommand(val fragment: Fragment) : ViewCommand<QrHandlerView>("showNextFragment", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QrHandlerView) {
            view.showNextFragment(fragment)
        }
    }

    override fun showNextFragment(fragment: Fragment) {
        val cmd = ShowNextFragmentCommand(fragment)
        viewCommands.beforeApply(cmd)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showNextFragment(fragment)
        }
        viewCommands.afterApply(cmd)
    }

    inner class ShowPrevFragmentCommand : ViewCommand<QrHandlerView>("showPrevFragment", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QrHandlerView) {
            view.showPrevFragment()
        }
    }

    override fun showPrevFragment() {
        val cmd = ShowPrevFragmentCommand()
        viewCommands.beforeApply(cmd)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showPrevFragment()
        }
        viewCommands.afterApply(cmd)
    }

    inner class ShowAddCardSuccessDialogCommand : ViewCommand<QrHandlerView>("showAddCardSuccessDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QrHandlerView) {
            view.showAddCardSuccessDialog()
        }
    }

    override fun showAddCardSuccessDialog() {
        val cmd = ShowAddCardSuccessDialogCommand()
        viewCommands.beforeApply(cmd)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showAddCardSuccessDialog()
        }
        viewCommands.afterApply(cmd)
    }

    /**
     * Keeps sum, shop and invoiceId as strings and passes them to the view unchanged.
     */
    inner class ShowIikoPaymentDialogCommand(val sum: String, val shop: String, val invoiceId: String) : ViewCommand<QrHandlerView>("showIikoPaymentDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QrHandlerView) {
            view.showIikoPaymentDialog(sum, shop, invoiceId)
        }
    }

    override fun showIikoPaymentDialog(sum: String, shop: String, invoiceId: String) {
        val cmd = ShowIikoPaymentDialogCommand(sum, shop, invoiceId)
        viewCommands.beforeApply(cmd)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showIikoPaymentDialog(sum, shop, invoiceId)
        }
        viewCommands.afterApply(cmd)
    }

    /**
     * Shares the showNextFragment tag with ShowNextFragmentCommand; the two overloads differ only
     * by their command class and argument.
     */
    inner class ShowNextFragment1Command(val barcodeString: String) : ViewCommand<QrHandlerView>("showNextFragment", OneExecutionStateStrategy::class.java) {
        override fun apply(view: QrHandlerView) {
            view.showNextFragment(barcodeString)
        }
    }

    override fun showNextFragment(barcodeString: String) {
        val cmd = ShowNextFragment1Command(barcodeString)
        viewCommands.beforeApply(cmd)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showNextFragment(barcodeString)
        }
        viewCommands.afterApply(cmd)
    }
}

/*
 * Stands between the confirmation presenter and its views. Each call wraps its arguments in a
 * command, queues it through viewCommands under the method's strategy, forwards it to every
 * attached view, and then lets the queue drop it if the strategy calls for that. The command is
 * queued before the view check, so a call made while no view is attached is not lost: it is
 * applied when a view attaches. The inner command classes hold the arguments so that the queue can
 * replay them later.
 */
package ru.zaldafen.puntopago.telcell.fragments.gift_card

import androidx.fragment.app.Fragment

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `ConfirmGiftCardCreationView$$State` : MvpViewState<ConfirmGiftCardCreationView>(), ConfirmGiftCardCreationView {
    
    override fun showPaymentData(requisite: String, amount: String, comment: String?) {
        val command = ShowPaymentDataCommand(requisite, amount, comment)
        // Queueing happens first. Under AddToEndSingleStrategy this also removes any earlier
        // ShowPaymentDataCommand, so only the newest payment data is kept.
        viewCommands.beforeApply(command)

        // With no view attached the method stops here and leaves the command queued for the next
        // view.
        if (hasNotView()) return

        views.forEach {
            it.showPaymentData(requisite, amount, comment)
        }

        // afterApply lets the strategy trim the queue once the command has run. Under this
        // strategy the command stays in the queue.
        viewCommands.afterApply(command)
    }
    
    override fun showProgressDialog(isVisible: Boolean) {
        // For example, showProgressDialog(true) followed by showProgressDialog(false) leaves only
        // the false command queued, so a recreated view starts with no dialog.
        val command = ShowProgressDialogCommand(isVisible)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showProgressDialog(isVisible)
        }

        viewCommands.afterApply(command)
    }

    override fun showSuccessDialog() {
        val command = ShowSuccessDialogCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showSuccessDialog()
        }

        // Under OneExecutionStateStrategy this removes the command, so a recreated view does not
        // show the success dialog again.
        viewCommands.afterApply(command)
    }

    override fun showErrorDialog(message: String) {
        val command = ShowErrorDialogCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showErrorDialog(message)
        }

        viewCommands.afterApply(command)
    }

    override fun switchFragment(newInstance: Fragment, addToBackStack: Boolean) {
        val command = SwitchFragmentCommand(newInstance, addToBackStack)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.switchFragment(newInstance, addToBackStack)
        }

        viewCommands.afterApply(command)
    }

   inner class ShowPaymentDataCommand(
        val requisite: String, 
val amount: String, 
val comment: String?): ViewCommand<ConfirmGiftCardCreationView>("showPaymentData", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ConfirmGiftCardCreationView) {
            view.showPaymentData(requisite, amount, comment)
        }
    }
inner class ShowProgressDialogCommand(val isVisible: Boolean): ViewCommand<ConfirmGiftCardCreationView>("showProgressDialog",
            AddToEndSingleStrategy::class.java) {
        override fun apply(view: ConfirmGiftCardCreationView) {
            view.showProgressDialog(isVisible)
        }
    }

inner class ShowSuccessDialogCommand : ViewCommand<ConfirmGiftCardCreationView>("showSuccessDialog",
            OneExecutionStateStrategy::class.java) {
        override fun apply(view: ConfirmGiftCardCreationView) {
            view.showSuccessDialog()
        }
    }

inner class ShowErrorDialogCommand(val message: String) : ViewCommand<ConfirmGiftCardCreationView>("showErrorDialog",
            OneExecutionStateStrategy::class.java) {
        override fun apply(view: ConfirmGiftCardCreationView) {
            view.showErrorDialog(message)
        }
    }

   inner class SwitchFragmentCommand(
       val newInstance: Fragment,
       val addToBackStack: Boolean
   ) : ViewCommand<ConfirmGiftCardCreationView>("switchFragment", OneExecutionStateStrategy::class.java) {
       override fun apply(view: ConfirmGiftCardCreationView) {
           view.switchFragment(newInstance, addToBackStack)
       }
   }

}

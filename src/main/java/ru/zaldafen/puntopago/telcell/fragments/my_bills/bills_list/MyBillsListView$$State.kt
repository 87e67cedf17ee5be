/*
 * Records each call on the bills-list view as a Moxy command and forwards it to every attached
 * view, so that a view attached later can have the queued commands replayed. Each override builds
 * its command and passes it to viewCommands.beforeApply, where the command's strategy updates the
 * queue. It then returns early if no view is attached, and otherwise calls the same method on all
 * views and finishes with afterApply. The inner command classes hold the arguments and a strategy
 * class, and these match the annotations on MyBillsListView. hideGroupPaymentInfo has no
 * annotation there and is given AddToEndStrategy here.
 */
package ru.zaldafen.puntopago.telcell.fragments.my_bills.bills_list

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

import ru.zaldafen.puntopago.telcell.models.ClientBill
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData

class `MyBillsListView$$State` : MvpViewState<MyBillsListView>(), MyBillsListView {

    override fun showProgressDialog(isVisible: Boolean) {
        val command = ShowProgressDialogCommand(isVisible)
        // beforeApply has to run before the hasNotView check so the command is queued even while
        // no view is attached, and can then be replayed when a view attaches.
        viewCommands.beforeApply(command)
        // Returning here skips afterApply, so a one-execution command stays queued until an
        // attaching view runs it, and only then is it removed.
        if (hasNotView()) return
        views.forEach { view ->
            view.showProgressDialog(isVisible)
        }
        // afterApply lets the strategy drop the command once it has reached the views:
        // OneExecutionStateStrategy removes it, while add-to-end strategies leave it queued for
        // replay.
        viewCommands.afterApply(command)
    }

    override fun hideGroupPaymentInfo() {
        val command = HideGroupPaymentInfoCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { view ->
            view.hideGroupPaymentInfo()
        }
        viewCommands.afterApply(command)
    }

    override fun showToast(message: String) {
        val command = ShowToastCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { view ->
            view.showToast(message)
        }
        viewCommands.afterApply(command)
    }

    override fun showDialog(message: String) {
        val command = ShowDialogCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { view ->
            view.showDialog(message)
        }
        viewCommands.afterApply(command)
    }

    override fun showBills(billList: List<ClientBill>) {
        // Under AddToEndSingleStrategy, earlier ShowBillsCommand entries are removed before this
        // one is added, so a view attached later receives only the most recent list.
        val command = ShowBillsCommand(billList)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { view ->
            view.showBills(billList)
        }
        viewCommands.afterApply(command)
    }

    override fun showConfirmForBillPaymentFragment(paymentData: TransactionData) {
        val command = ShowConfirmForBillPaymentFragmentCommand(paymentData)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { view ->
            view.showConfirmForBillPaymentFragment(paymentData)
        }
        viewCommands.afterApply(command)
    }

    override fun showNextFragment(arrayList: ArrayList<TransactionData>, emoneyData: EmoneyData?) {
        val command = ShowNextFragmentCommand(arrayList, emoneyData)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { view ->
            view.showNextFragment(arrayList, emoneyData)
        }
        viewCommands.afterApply(command)
    }


    /**
     * The "showProgressDialog" tag is what AddToEndSingleStrategy matches to replace an earlier
     * progress command, so after calls with true then false only false is replayed.
     */
    inner class ShowProgressDialogCommand(val isVisible: Boolean) :
            ViewCommand<MyBillsListView>("showProgressDialog", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MyBillsListView) {
            view.showProgressDialog(isVisible)
        }
    }

    /**
     * AddToEndStrategy keeps every call in the queue, so a view attached after three calls gets
     * hideGroupPaymentInfo replayed three times.
     */
    inner class HideGroupPaymentInfoCommand : ViewCommand<MyBillsListView>("hideGroupPaymentInfo", AddToEndStrategy::class.java) {
        override fun apply(view: MyBillsListView) {
            view.hideGroupPaymentInfo()
        }
    }

    inner class ShowToastCommand(val message: String) :
            ViewCommand<MyBillsListView>("showToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MyBillsListView) {
            view.showToast(message)
        }
    }

    inner class ShowDialogCommand(val message: String) :
            ViewCommand<MyBillsListView>("showDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MyBillsListView) {
            view.showDialog(message)
        }
    }

    inner class ShowBillsCommand(val billList: List<ClientBill>) :
            ViewCommand<MyBillsListView>("showBills", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MyBillsListView) {
            view.showBills(billList)
        }
    }

    inner class ShowConfirmForBillPaymentFragmentCommand(val paymentData: TransactionData) :
            ViewCommand<MyBillsListView>(
                    "showConfirmForBillPaymentFragment", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MyBillsListView) {
            view.showConfirmForBillPaymentFragment(paymentData)
        }
    }

    /**
     * The command holds the same ArrayList object passed in, so changes made to that list before a
     * replay are what the view receives; emoneyData may be null and is passed through unchanged.
     */
    inner class ShowNextFragmentCommand(val arrayList: ArrayList<TransactionData>, val emoneyData: EmoneyData?) :
            ViewCommand<MyBillsListView>(
                    "showNextFragment", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MyBillsListView) {
            view.showNextFragment(arrayList, emoneyData)
        }
    }
}

/*
 * Stands between the presenter and attached fragments. Each view method wraps its arguments in a
 * command, hands it to the command queue according to its strategy, and forwards the call to every
 * attached view. When no view is attached, the command stays queued, and a view that attaches
 * later receives it through the command's apply.
 */
package ru.zaldafen.puntopago.telcell.fragments.my_bills.autopayment

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import ru.zaldafen.puntopago.telcell.models.payment.ProductAutoPayment

class `BillAutoPaymentView$$State` : MvpViewState<BillAutoPaymentView>(), BillAutoPaymentView {
    override fun displayListView(itemList: MutableList<ProductAutoPayment>?) {
        val command = DisplayListViewCommand(itemList)
        viewCommands.apply {
            // beforeApply runs before the no-view check so that the command is queued even while
            // no view is attached. The return exits the whole method because apply is inline, so
            // afterApply is then skipped.
            beforeApply(command)
            if (hasNotView()) return
            for (view in views) view.displayListView(itemList)
            afterApply(command)
        }
    }

    override fun onDeleteAutoPayment(id: Long, isSuccess: Boolean) {
        val command = OnDeleteAutoPaymentCommand(id, isSuccess)
        viewCommands.apply {
            beforeApply(command)
            if (hasNotView()) return
            for (view in views) view.onDeleteAutoPayment(id, isSuccess)
            afterApply(command)
        }
    }

    override fun onUpdateAutoPaymentStatus(isChecked: Boolean, isSuccess: Boolean) {
        val command = OnUpdateAutoPaymentStatusCommand(isChecked, isSuccess)
        viewCommands.apply {
            beforeApply(command)
            if (hasNotView()) return
            for (view in views) view.onUpdateAutoPaymentStatus(isChecked, isSuccess)
            // Under the OneExecution strategy, afterApply drops the command once delivered, so it
            // is not replayed.
            afterApply(command)
        }
    }

    override fun onUpdateAutoPaymentAmount(id: Long, amount: Double, isSuccess: Boolean) {
        val command = OnUpdateAutoPaymentAmountCommand(id, amount, isSuccess)
        viewCommands.apply {
            beforeApply(command)
            if (hasNotView()) return
            for (view in views) view.onUpdateAutoPaymentAmount(id, amount, isSuccess)
            afterApply(command)
        }
    }

    /**
     * Holds the list reference so that the same list can be replayed to a view that attaches
     * later.
     */
    inner class DisplayListViewCommand(val itemList: MutableList<ProductAutoPayment>?)
        : ViewCommand<BillAutoPaymentView>("displayListView", AddToEndStrategy::class.java) {
        override fun apply(view: BillAutoPaymentView) {
            view.displayListView(itemList)
        }
    }

    inner class OnDeleteAutoPaymentCommand(val id: Long, val isSuccess: Boolean)
        : ViewCommand<BillAutoPaymentView>("onDeleteAutoPayment", AddToEndStrategy::class.java) {
        override fun apply(view: BillAutoPaymentView) {
            view.onDeleteAutoPayment(id, isSuccess)
        }
    }

    inner class OnUpdateAutoPaymentStatusCommand(val isChecked: Boolean, val isSuccess: Boolean)
        : ViewCommand<BillAutoPaymentView>("onUpdateAutoPaymentStatus", OneExecutionStateStrategy::class.java){
        override fun apply(view: BillAutoPaymentView) {
            view.onUpdateAutoPaymentStatus(isChecked, isSuccess)
        }
    }

    /**
     * Each command carries the strategy class the queue uses to decide whether to keep it, and the
     * name string identifies the command.
     */
    inner class OnUpdateAutoPaymentAmountCommand(val id: Long, val amount: Double, val isSuccess: Boolean)
        : ViewCommand<BillAutoPaymentView>("onUpdateAutoPaymentAmount", AddToEndStrategy::class.java) {
        override fun apply(view: BillAutoPaymentView) {
            view.onUpdateAutoPaymentAmount(id, amount, isSuccess)
        }
    }
}

/*
 * Buffers each HistoryPaymentListView call from a presenter and forwards it to the attached views.
 * Each override wraps its arguments in a matching inner command, lets the command queue apply that
 * command's strategy through beforeApply, and returns early when no view is attached. Otherwise it
 * calls the same method on every attached view and then calls afterApply. Commands using
 * AddToEndStrategy stay queued and are replayed on views that attach later, while SkipStrategy
 * commands reach only the views attached at call time. The steps must keep this order so that a
 * call made while detached is still recorded.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment_history.paymenthistorylist

import java.util.ArrayList

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.SkipStrategy

import ru.zaldafen.puntopago.telcell.models.history.HistoryListItem
import ru.zaldafen.puntopago.telcell.models.history.MonthlyInfo
import ru.zaldafen.puntopago.telcell.models.payment.history.HistoryPayment

/**
 * Extends MvpViewState, so the presenter addresses this object as its view, and the fragment
 * receives calls through it.
 */
open class `HistoryPaymentListView$$State` : MvpViewState<HistoryPaymentListView>(), HistoryPaymentListView {
    override fun showProgress() {
        val currentCommand = ShowProgressCommand()
        // Runs before the attach check, so the command is queued even with no view present. For
        // example, showProgress followed by hideProgress while detached are both kept and replayed
        // in that order on attach, leaving the spinner hidden.
        viewCommands.beforeApply(currentCommand)
        if (hasNotView())
            // With no view the method stops here, and afterApply is not reached.
            return

        // Dispatches to every attached view, not only one.
        views.forEach {
            it.showProgress()
        }
        viewCommands.afterApply(currentCommand)
    }

    override fun hideProgress() {
        val currentCommand = HideProgressCommand()
        viewCommands.beforeApply(currentCommand)
        if (hasNotView())
            return

        views.forEach {
            it.hideProgress()
        }
        viewCommands.afterApply(currentCommand)
    }

    override fun showSwipe() {
        val currentCommand = ShowSwipeCommand()
        viewCommands.beforeApply(currentCommand)
        if (hasNotView())
            return

        views.forEach {
            it.showSwipe()
        }
        viewCommands.afterApply(currentCommand)
    }

    /**
     * The message is captured in the command but, under SkipStrategy, is not kept for views that
     * attach later.
     */
    override fun showToast(s: String) {
        val currentCommand = ShowToastCommand(s)
        viewCommands.beforeApply(currentCommand)
        if (hasNotView())
            return

        views.forEach {
            it.showToast(s)
        }
        viewCommands.afterApply(currentCommand)
    }

    override fun hideSwipe() {
        val currentCommand = HideSwipeCommand()
        viewCommands.beforeApply(currentCommand)
        if (hasNotView())
            return

        views.forEach {
            it.hideSwipe()
        }
        viewCommands.afterApply(currentCommand)
    }

    override fun clearHistory() {
        val currentCommand = ClearHistoryCommand()
        viewCommands.beforeApply(currentCommand)
        if (hasNotView())
            return

        views.forEach {
            it.clearHistory()
        }
        viewCommands.afterApply(currentCommand)
    }

    override fun showDialog(payment: HistoryPayment) {
        val currentCommand = ShowDialogCommand(payment)
        viewCommands.beforeApply(currentCommand)
        if (hasNotView())
            return

        views.forEach {
            it.showDialog(payment)
        }
        viewCommands.afterApply(currentCommand)
    }

    /**
     * The same ArrayList reference is stored in the command and handed to each view, with no copy
     * made here.
     */
    override fun showPaymentList(list: ArrayList<HistoryListItem>) {
        val currentCommand = ShowPaymentListCommand(list)
        viewCommands.beforeApply(currentCommand)
        if (hasNotView())
            return

        views.forEach {
            it.showPaymentList(list)
        }
        viewCommands.afterApply(currentCommand)
    }

    /**
     * This is the only call carrying data that uses AddToEndStrategy, so the monthly figures reach
     * a view that attaches later. Each call adds another entry, and all entries are replayed in
     * turn.
     */
    override fun setupMonthlyPayment(data: MonthlyInfo.Data) {
        val currentCommand = SetupMonthlyPaymentCommand(data)
        viewCommands.beforeApply(currentCommand)
        if (hasNotView())
            return

        views.forEach {
            it.setupMonthlyPayment(data)
        }
        viewCommands.afterApply(currentCommand)
    }

    /**
     * Each inner command pairs the method name, used as its tag, with a strategy class. Its apply
     * repeats the original call on a given view during replay.
     */
    inner class SetupMonthlyPaymentCommand(val data: MonthlyInfo.Data) :
            ViewCommand<HistoryPaymentListView>("setupMonthlyPayment", AddToEndStrategy::class.java) {
        override fun apply(view: HistoryPaymentListView) {
            view.setupMonthlyPayment(data)
        }
    }

    /**
     * Holds the list under SkipStrategy, so it is never replayed, and a reattached view needs the
     * presenter to send the list again.
     */
    inner class ShowPaymentListCommand(val items: ArrayList<HistoryListItem>) :
            ViewCommand<HistoryPaymentListView>("showPaymentList", SkipStrategy::class.java) {
        override fun apply(view: HistoryPaymentListView) {
            view.showPaymentList(items)
        }
    }

    inner class ShowDialogCommand(val historyPayment: HistoryPayment) :
            ViewCommand<HistoryPaymentListView>("showDialog", SkipStrategy::class.java) {
        override fun apply(view: HistoryPaymentListView) {
            view.showDialog(historyPayment)
        }
    }

    inner class ClearHistoryCommand :
            ViewCommand<HistoryPaymentListView>("clearHistory", SkipStrategy::class.java) {
        override fun apply(view: HistoryPaymentListView) {
            view.clearHistory()
        }
    }

    inner class HideSwipeCommand :
            ViewCommand<HistoryPaymentListView>("hideSwipe", AddToEndStrategy::class.java) {
        override fun apply(view: HistoryPaymentListView) {
            view.hideSwipe()
        }
    }

    inner class ShowToastCommand(val message: String) :
            ViewCommand<HistoryPaymentListView>("showToast",SkipStrategy::class.java) {
        override fun apply(view: HistoryPaymentListView) {
            view.showToast(message)
        }
    }

    inner class ShowSwipeCommand :
            ViewCommand<HistoryPaymentListView>("showSwipe", AddToEndStrategy::class.java) {
        override fun apply(view: HistoryPaymentListView) {
            view.showSwipe()
        }
    }

    inner class HideProgressCommand :
            ViewCommand<HistoryPaymentListView>("hideProgress", AddToEndStrategy::class.java) {
        override fun apply(view: HistoryPaymentListView) {
            view.hideProgress()
        }
    }

    inner class ShowProgressCommand :
            ViewCommand<HistoryPaymentListView>("showProgress", AddToEndStrategy::class.java) {
        override fun apply(view: HistoryPaymentListView) {
            view.showProgress()
        }
    }

}

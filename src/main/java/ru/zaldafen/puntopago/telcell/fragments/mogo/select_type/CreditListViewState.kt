/*
 * Records each CreditListView call as a command and forwards it to every attached view, so a view
 * that attaches later gets the stored commands replayed. Each method calls beforeApply first,
 * returns early if no view is attached, and otherwise calls each view and then afterApply.
 */
package ru.zaldafen.puntopago.telcell.fragments.mogo.select_type

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndStrategy

class `CreditListView$$State` : MvpViewState<CreditListView>(), CreditListView {

    override fun showProgressDialog(isVisible: Boolean) {
        val command = ShowProgressDialogCommand(isVisible)
        viewCommands.beforeApply(command)
        // Because beforeApply has already run, the command is kept even with no view attached and
        // will reach the next view that attaches.
        if (hasNotView()) {
            return
        }
        views.forEach { it.showProgressDialog(isVisible) }
        viewCommands.afterApply(command)
    }

    /**
     * Under AddToEndSingleStrategy, a new progress command replaces earlier ones, so only the last
     * visibility is replayed.
     */
    inner class ShowProgressDialogCommand(val isVisible: Boolean) : ViewCommand<CreditListView>(
        "showProgressDialog",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: CreditListView) {
            view.showProgressDialog(isVisible)
        }
    }

    override fun showToast(message: String) {
        val command = ShowToastCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach { it.showToast(message) }
        viewCommands.afterApply(command)
    }

    /**
     * Under AddToEndStrategy, each toast is appended rather than replaced, so several stored
     * toasts can replay together.
     */
    inner class ShowToastCommand(val message: String) : ViewCommand<CreditListView>(
        "showToast",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: CreditListView) {
            view.showToast(message)
        }
    }
}

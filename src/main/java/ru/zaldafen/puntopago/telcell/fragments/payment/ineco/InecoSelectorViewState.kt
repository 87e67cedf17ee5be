/*
 * Sits between a presenter and its attached InecoSelectorView instances, and records each call as
 * a command so it can be replayed. Each method builds a command, hands it to the command queue
 * before use, forwards the call to every attached view, then signals the queue afterwards. When no
 * view is attached, the call returns early but the command stays queued, so a view that attaches
 * later still receives it.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.ineco

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import ru.zaldafen.puntopago.telcell.models.InecoSelectorItem
import ru.zaldafen.puntopago.telcell.models.KeyValue

// Moxy finds the view state by this class name.
class `InecoSelectorView$$State` : MvpViewState<InecoSelectorView>(), InecoSelectorView {

    override fun showProgress(isVisible: Boolean) {
        val command = ShowProgressCommand(isVisible)
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) return
        for (view in views) {
            view.showProgress(isVisible)
        }
        this.viewCommands.afterApply(command)
    }

    /**
     * Tagged showProgress with the add-to-end-single strategy, so a newer progress call replaces
     * the queued one and only the latest visibility is replayed.
     */
    inner class ShowProgressCommand(val isVisible: Boolean) : ViewCommand<InecoSelectorView>("showProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: InecoSelectorView) {
            view.showProgress(isVisible)
        }
    }

    override fun showItems(list: List<InecoSelectorItem>) {
        val command = ShowItemsCommand(list)
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) return
        for (view in views) {
            view.showItems(list)
        }
        this.viewCommands.afterApply(command)
    }

    inner class ShowItemsCommand(val list: List<InecoSelectorItem>) : ViewCommand<InecoSelectorView>("showItems", AddToEndSingleStrategy::class.java) {
        override fun apply(view: InecoSelectorView) {
            view.showItems(list)
        }
    }

    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) return
        for (view in views) {
            view.showError(message)
        }
        this.viewCommands.afterApply(command)
    }

    inner class ShowErrorCommand(val message: String) : ViewCommand<InecoSelectorView>("showError", AddToEndSingleStrategy::class.java) {
        override fun apply(view: InecoSelectorView) {
            view.showError(message)
        }
    }

    override fun showPrecheckFragment(value: String, properties: ArrayList<KeyValue>) {
        val command = ShowPrecheckFragmentCommand(value, properties)
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) return
        for (view in views) {
            view.showPrecheckFragment(value, properties)
        }
        this.viewCommands.afterApply(command)
    }

    /**
     * Uses the one-execution strategy. The navigation reaches the views attached at call time and
     * is not kept for views that attach later, so the precheck screen does not open again when a
     * view reattaches.
     */
    inner class ShowPrecheckFragmentCommand(val value: String, val properties: ArrayList<KeyValue>) : ViewCommand<InecoSelectorView>("showPrecheckFragment", OneExecutionStateStrategy::class.java) {
        override fun apply(view: InecoSelectorView) {
            view.showPrecheckFragment(value, properties)
        }
    }

}

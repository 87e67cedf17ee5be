/*
 * Sits between SingleAccessPresenter and its views: each view call is wrapped in a command, passed
 * to the command queue, then applied to every attached view. The strategy named on each command
 * decides whether the queue keeps it for views that attach later, so the call order of
 * beforeApply, the view check and afterApply matters for replay.
 */
package ru.zaldafen.puntopago.telcell.fragments

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

class `SingleAccessView$$State` : MvpViewState<SingleAccessView>(), SingleAccessView {

    inner class ShowMessageCommand(val message: String) : ViewCommand<SingleAccessView>("showMessage", SkipStrategy::class.java) {
        override fun apply(view: SingleAccessView) {
            view.showMessage(message)
        }
    }

    override fun showMessage(message: String) {
        val command = ShowMessageCommand(message)
        // beforeApply runs before the view check, so the strategy sees the command even when no
        // view is attached and can hold it for later.
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showMessage(message)
        }
        // afterApply lets the strategy keep or remove the command once the current views have
        // received it.
        viewCommands.afterApply(command)
    }

    inner class SuccessAuthCommand(val pin: String) : ViewCommand<SingleAccessView>("successAuth", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SingleAccessView) {
            view.successAuth(pin)
        }
    }

    override fun successAuth(pin: String) {
        val command = SuccessAuthCommand(pin)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.successAuth(pin)
        }
        viewCommands.afterApply(command)
    }
}

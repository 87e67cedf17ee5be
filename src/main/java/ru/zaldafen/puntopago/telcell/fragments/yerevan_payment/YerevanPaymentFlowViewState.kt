/*
 * Implements the flow view as a Moxy view state that records each call as a command and forwards
 * it to the attached views. Each method builds a command, hands it to viewCommands first, returns
 * early when no view is attached, then calls each view and reports the command as applied. The
 * command's apply method lets the same call be replayed on a view later.
 */
package ru.zaldafen.puntopago.telcell.fragments.yerevan_payment

import androidx.fragment.app.Fragment

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `YerevanPaymentFlowView$$State` : MvpViewState<YerevanPaymentFlowView>(), YerevanPaymentFlowView {

    class SwitchFragmentCommand(val fragment: Fragment) : ViewCommand<YerevanPaymentFlowView>(
        "switchFragment",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: YerevanPaymentFlowView) {
            view.switchFragment(fragment)
        }
    }

    override fun switchFragment(fragment: Fragment) {
        val command = SwitchFragmentCommand(fragment)
        // Recording before the view check keeps the command queued by its strategy even when no
        // view is attached yet.
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach {
            it?.switchFragment(fragment)
        }
        viewCommands.afterApply(command)
    }

    class ShowProgressCommand(val isVisible: Boolean) : ViewCommand<YerevanPaymentFlowView>(
        "showProgress",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: YerevanPaymentFlowView) {
            view.showProgress(isVisible)
        }
    }

    /**
     * Under AddToEndSingleStrategy only the latest progress command is kept, so a later view
     * receives just the last visibility value.
     */
    override fun showProgress(isVisible: Boolean) {
        val command = ShowProgressCommand(isVisible)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach {
            it?.showProgress(isVisible)
        }
        viewCommands.afterApply(command)
    }

    class ShowMessageCommand(val message: String) : ViewCommand<YerevanPaymentFlowView>(
        "showMessage",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: YerevanPaymentFlowView) {
            view.showMessage(message)
        }
    }

    override fun showMessage(message: String) {
        val command = ShowMessageCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach {
            it?.showMessage(message)
        }
        viewCommands.afterApply(command)
    }
}

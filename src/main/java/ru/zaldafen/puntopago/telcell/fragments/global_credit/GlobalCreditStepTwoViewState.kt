/*
 * Recording view state for GlobalCreditStepTwoView: the presenter talks to this object, and each
 * call is wrapped in a command, registered in viewCommands, then forwarded to every attached view.
 * Moxy replays queued commands to views that attach later, so a recreated view gets back the same
 * properties, description and dialog state. Every method follows the same order: beforeApply, an
 * early return when no view is attached, the forward, then afterApply. Only switchFragment uses
 * OneExecutionStateStrategy; the other four use AddToEndStrategy.
 */
package ru.zaldafen.puntopago.telcell.fragments.global_credit

import androidx.fragment.app.Fragment

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

import ru.zaldafen.puntopago.telcell.models.KeyValue

class `GlobalCreditStepTwoView$$State` : MvpViewState<GlobalCreditStepTwoView>(), GlobalCreditStepTwoView {

    override fun showDescriptionText(text: String) {
        val command = ShowDescriptionTextCommand(text)
        // beforeApply queues the command under its strategy before any view sees it, so the call
        // is recorded even when no view is attached.
        viewCommands.beforeApply(command)

        // Returning here skips afterApply; the queued command is delivered once a view attaches.
        if (hasNotView())
            return

        views.forEach {
            it.showDescriptionText(text)
        }

        viewCommands.afterApply(command)
    }

    override fun switchFragment(fragment: Fragment) {
        val command = SwitchFragmentCommand(fragment)
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        views.forEach {
            it.switchFragment(fragment)
        }

        // Under OneExecutionStateStrategy, afterApply removes the executed command, so a view
        // attaching later does not switch fragments again.
        viewCommands.afterApply(command)
    }

    override fun showProperties(list: List<KeyValue>) {
        val command = ShowPropertiesCommand(list)
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        views.forEach {
            it.showProperties(list)
        }

        viewCommands.afterApply(command)
    }

    override fun showProgressDialog(isVisible: Boolean) {
        val command = ShowProgressDialogCommand(isVisible)
        // AddToEndStrategy keeps every call, so a replay runs showProgressDialog(true) and then
        // showProgressDialog(false) in that order and ends with the dialog hidden.
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        views.forEach {
            it.showProgressDialog(isVisible)
        }

        viewCommands.afterApply(command)
    }

    override fun onErrorResult() {
        val command = OnErrorResultCommand()
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        views.forEach {
            it.onErrorResult()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Each command holds the call's arguments and passes a tag and a strategy class to
     * ViewCommand; apply() repeats the original call on the given view.
     */
    inner class OnErrorResultCommand : ViewCommand<GlobalCreditStepTwoView>(
        "onErrorResult", AddToEndStrategy::class.java
    ) {
        override fun apply(view: GlobalCreditStepTwoView) = view.onErrorResult()
    }

    inner class ShowProgressDialogCommand(
        val isVisible: Boolean
    ) : ViewCommand<GlobalCreditStepTwoView>(
        "showProgressDialog", AddToEndStrategy::class.java
    ) {
        override fun apply(view: GlobalCreditStepTwoView) = view.showProgressDialog(isVisible)
    }

    inner class SwitchFragmentCommand(
        val fragment: Fragment
    ) : ViewCommand<GlobalCreditStepTwoView>(
        "switchFragment", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: GlobalCreditStepTwoView) = view.switchFragment(fragment)
    }

    inner class ShowPropertiesCommand(
        val list: List<KeyValue>
    ) : ViewCommand<GlobalCreditStepTwoView>(
        "showProperties", AddToEndStrategy::class.java
    ) {
        override fun apply(view: GlobalCreditStepTwoView) = view.showProperties(list)
    }

    inner class ShowDescriptionTextCommand(
        val text: String
    ) : ViewCommand<GlobalCreditStepTwoView>(
        "showDescriptionText", AddToEndStrategy::class.java
    ) {
        override fun apply(view: GlobalCreditStepTwoView) = view.showDescriptionText(text)
    }
}

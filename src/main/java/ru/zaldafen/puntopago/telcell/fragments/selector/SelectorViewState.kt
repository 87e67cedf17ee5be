/*
 * Stands between the presenter and any attached SelectorView. Each call is wrapped in a command,
 * handed to the command queue before it runs, and then applied to every attached view. The queue's
 * strategy decides what is kept for views that attach later.
 */
package ru.zaldafen.puntopago.telcell.fragments.selector

import androidx.fragment.app.Fragment

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `SelectorView$$State` : MvpViewState<SelectorView>(), SelectorView {

    override fun setTitle(selectorTitle: String) {
        val command = SetTitleCommand(selectorTitle)
        viewCommands.beforeApply(command)

        // With no view attached, the command stays queued from beforeApply and afterApply is
        // skipped, so it is applied when a view attaches.
        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setTitle(selectorTitle)
        }
        // afterApply lets the strategy drop a delivered command; for the switch command this keeps
        // it from running a second time.
        viewCommands.afterApply(command)
    }

    override fun switchFragment(fragment: Fragment, addToBackStack: Boolean) {
        val command = SwitchFragmentCommand(fragment, addToBackStack)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.switchFragment(fragment, addToBackStack)
        }
        viewCommands.afterApply(command)
    }

    inner class SetTitleCommand(val selectorTitle: String) :
        ViewCommand<SelectorView>("setTitle", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SelectorView) {
            view.setTitle(selectorTitle)
        }
    }

    inner class SwitchFragmentCommand(val fragment: Fragment, val addToBackStack: Boolean) :
        ViewCommand<SelectorView>("switchFragment", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SelectorView) {
            view.switchFragment(fragment, addToBackStack)
        }
    }
}

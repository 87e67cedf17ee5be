/*
 * Sits in front of GlobalCreditStepOneView. Each call is wrapped as a command, recorded, sent to
 * every attached view and then marked applied. This lets Moxy replay the call, by its strategy, to
 * a view that attaches later.
 */
package ru.zaldafen.puntopago.telcell.fragments.global_credit

import androidx.fragment.app.Fragment
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `GlobalCreditStepOneView$$State` : MvpViewState<GlobalCreditStepOneView>(), GlobalCreditStepOneView {

    override fun showUrl(url: String) {
        val command = ShowUrlCommand(url)
        // beforeApply runs before the view check, so a call made while no view is attached is
        // still recorded for replay.
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showUrl(url)
        }

        // Skipped by the early return above, so afterApply runs only after at least one view has
        // received the call.
        viewCommands.afterApply(command)
    }

    override fun switchFragment(fragment: Fragment) {
        val command = SwitchFragmentCommand(fragment)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.switchFragment(fragment)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowUrlCommand(val url: String) :
        ViewCommand<GlobalCreditStepOneView>("showUrl", AddToEndSingleStrategy::class.java) {
        override fun apply(view: GlobalCreditStepOneView) {
            view.showUrl(url)
        }
    }

    inner class SwitchFragmentCommand(val fragment: Fragment) :
        ViewCommand<GlobalCreditStepOneView>("switchFragment", OneExecutionStateStrategy::class.java) {
        override fun apply(view: GlobalCreditStepOneView) {
            view.switchFragment(fragment)
        }
    }
}

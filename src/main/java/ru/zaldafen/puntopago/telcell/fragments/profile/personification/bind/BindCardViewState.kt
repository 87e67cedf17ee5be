/*
 * View state standing between BindCardPresenter and attached views: each method wraps its
 * arguments in a command, records it in viewCommands under the command's strategy, then calls the
 * same method on every attached view. With no views attached it returns after recording, so the
 * command waits in the queue until a view attaches.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.bind

import androidx.fragment.app.Fragment
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `BindCardView$$State` : MvpViewState<BindCardView>(), BindCardView {

    /**
     * AddToEndSingleStrategy keeps a single showProgressDialog entry, so after true then false a
     * reattached view receives only false.
     */
    inner class ShowProgressDialogCommand(val isVisible: Boolean) :
            ViewCommand<BindCardView>("showProgressDialog", AddToEndSingleStrategy::class.java) {

        override fun apply(view: BindCardView) {
            view.showProgressDialog(isVisible)
        }
    }

    override fun showProgressDialog(isVisible: Boolean) {
        val command = ShowProgressDialogCommand(isVisible)
        viewCommands.beforeApply(command)

        // Returning here skips afterApply, so a one-execution command stays queued until a view
        // attaches and then runs once.
        if (hasNotView()) return

        for (view: BindCardView in views) {
            view.showProgressDialog(isVisible)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowToastCommand(val text: String) :
            ViewCommand<BindCardView>("showToast", OneExecutionStateStrategy::class.java) {

        override fun apply(view: BindCardView) {
            view.showToast(text)
        }
    }

    override fun showToast(text: String) {
        val command = ShowToastCommand(text)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view: BindCardView in views) {
            view.showToast(text)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The fragment instance is held in this command until a view consumes it.
     */
    inner class ShowNextFragmentCommand(val fragment: Fragment, val animate: Boolean) :
            ViewCommand<BindCardView>("showNextFragment", OneExecutionStateStrategy::class.java) {

        override fun apply(view: BindCardView) {
            view.showNextFragment(fragment, animate)
        }
    }

    override fun showNextFragment(fragment: Fragment, animate: Boolean) {
        val command = ShowNextFragmentCommand(fragment, animate)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view: BindCardView in views) {
            view.showNextFragment(fragment, animate)
        }

        viewCommands.afterApply(command)
    }


}

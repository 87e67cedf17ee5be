/*
 * Stands between a presenter and its ActivationPhoneView screens: each call is wrapped in a
 * command, handed to the command queue, forwarded to every attached view, then reported back to
 * the queue. The strategy on each command decides what stays queued for views that attach later:
 * the latest progress state, a fragment switch until it has run once, and no toasts.
 */
package ru.zaldafen.puntopago.telcell.fragments.activation

import androidx.fragment.app.Fragment

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

class `ActivationPhoneView$$State` : MvpViewState<ActivationPhoneView>(), ActivationPhoneView {

    override fun showProgress(isProgress: Boolean) {
        val command = ShowProgressCommand(isProgress)
        // Recorded before the view check, so a call made with no view attached is still kept if
        // its strategy stores it.
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in views)
            view.showProgress(isProgress)

        // Lets the strategy drop the command once it has run, as the one-execution fragment switch
        // needs.
        viewCommands.afterApply(command)
    }

    override fun switchFragment(fragment: Fragment, addToBackstack: Boolean, isRootFragment: Boolean) {
        val command = SwitchFragmentCommand(fragment, addToBackstack, isRootFragment)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in views)
            view.switchFragment(fragment, addToBackstack, isRootFragment)

        viewCommands.afterApply(command)
    }

    override fun showToast(message: String) {
        val command = ShowToastCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in views)
            view.showToast(message)

        viewCommands.afterApply(command)
    }

    inner class ShowProgressCommand(val isProgress: Boolean) :
        ViewCommand<ActivationPhoneView>("showProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ActivationPhoneView) {
            mvpView.showProgress(isProgress)
        }
    }

    inner class SwitchFragmentCommand(val fragment: Fragment, val addToBackstack: Boolean, val isRootFragment: Boolean) :
        ViewCommand<ActivationPhoneView>("switchFragment", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ActivationPhoneView) {
            mvpView.switchFragment(fragment, addToBackstack, isRootFragment)
        }
    }

    inner class ShowToastCommand(val message: String) :
        ViewCommand<ActivationPhoneView>("showToast", SkipStrategy::class.java) {
        override fun apply(mvpView: ActivationPhoneView) {
            mvpView.showToast(message)
        }
    }
}

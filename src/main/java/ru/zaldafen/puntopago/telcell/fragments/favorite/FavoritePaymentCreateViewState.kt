/*
 * Passes presenter calls on to every attached view and records each one as a command in the view
 * state's queue. Each method wraps its arguments in a matching inner command and lets that
 * command's strategy update the queue through beforeApply. It returns early when no view is
 * attached, and otherwise calls every view and then afterApply. Commands left in the queue are
 * replayed through apply on views that attach later.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite

import androidx.fragment.app.Fragment

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy

class `FavoritePaymentCreateView$$State` : MvpViewState<FavoritePaymentCreateView>(), FavoritePaymentCreateView {

    override fun showToast(errorRepeatLater: String) {
        val command = ShowToastCommand(errorRepeatLater)
        viewCommands.beforeApply(command)
        // Returning here keeps any command already queued, so an AddToEndSingle progress call
        // still shows once a view attaches.
        if (hasNotView()) return
        views.forEach { it.showToast(errorRepeatLater) }
        viewCommands.afterApply(command)
    }

    override fun showProgress(visible: Boolean) {
        val command = ShowProgressCommand(visible)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showProgress(visible) }
        viewCommands.afterApply(command)
    }

    override fun showNextFragment(fragment: Fragment) {
        val command = ShowNextFragmentCommand(fragment)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { it.showNextFragment(fragment) }
        viewCommands.afterApply(command)
    }


    /**
     * The name and strategy given to the base command identify it in the queue and decide whether
     * it is kept.
     */
    inner class ShowToastCommand(val errorRepeatLater: String) :
        ViewCommand<FavoritePaymentCreateView>("showToast", SkipStrategy::class.java) {
        override fun apply(view: FavoritePaymentCreateView) {
            view.showToast(errorRepeatLater)
        }
    }


    inner class ShowProgressCommand(val visible: Boolean) :
        ViewCommand<FavoritePaymentCreateView>("showProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FavoritePaymentCreateView) {
            view.showProgress(visible)
        }
    }


    inner class ShowNextFragmentCommand(val fragment: Fragment) :
        ViewCommand<FavoritePaymentCreateView>("showNextFragment", SkipStrategy::class.java) {
        override fun apply(view: FavoritePaymentCreateView) {
            view.showNextFragment(fragment)
        }
    }
}

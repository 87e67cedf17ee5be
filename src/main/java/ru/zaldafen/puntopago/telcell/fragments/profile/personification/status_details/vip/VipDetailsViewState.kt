/*
 * Records and forwards the VIP details view's three commands, so a Moxy presenter can call them
 * whether or not a view is attached. Each method first wraps its arguments in a command and hands
 * it to viewCommands, so the command's strategy can store it. It returns early when no view is
 * attached. Otherwise it calls every attached view directly, and afterApply then lets the strategy
 * update the queue.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.status_details.vip

import androidx.fragment.app.Fragment
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `VipDetailsView$$State` : MvpViewState<VipDetailsView>(), VipDetailsView {

    override fun showProgressDialog(isVisible: Boolean) {

        val command = ShowProgressDialogCommand(isVisible)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showProgressDialog(isVisible)
        }

        viewCommands.afterApply(command)
    }

    override fun showToast(text: String) {

        val command = ShowToastCommand(text)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showToast(text)
        }

        viewCommands.afterApply(command)
    }

    override fun showNextFragment(fragment: Fragment, animate: Boolean) {

        val command = ShowNextFragmentCommand(fragment, animate)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showNextFragment(fragment, animate)
        }

        viewCommands.afterApply(command)
    }

    /**
     * AddToEndSingleStrategy keeps only the latest progress state, which is replayed to a view
     * that attaches later.
     */
    inner class ShowProgressDialogCommand(val isVisible: Boolean) :
            ViewCommand<VipDetailsView>("showProgressDialog", AddToEndSingleStrategy::class.java) {

        override fun apply(view: VipDetailsView) {
            view.showProgressDialog(isVisible)
        }
    }

    /**
     * OneExecutionStateStrategy keeps a toast only until it has been shown once, so a view that
     * reattaches does not see it again.
     */
    inner class ShowToastCommand(val text: String) :
            ViewCommand<VipDetailsView>("showToast", OneExecutionStateStrategy::class.java) {

        override fun apply(view: VipDetailsView) {
            view.showToast(text)
        }
    }

    inner class ShowNextFragmentCommand(
        val fragment: Fragment,
        val animate: Boolean
    ) : ViewCommand<VipDetailsView>("showNextFragment", OneExecutionStateStrategy::class.java) {

        override fun apply(view: VipDetailsView) {
            view.showNextFragment(fragment, animate)
        }
    }
}

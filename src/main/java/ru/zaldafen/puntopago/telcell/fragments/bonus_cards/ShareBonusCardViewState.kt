/*
 * Sits between the presenter and the fragment. Each method wraps its call in a command and
 * registers it with viewCommands. It then forwards the call to every attached view and lets
 * viewCommands keep or drop the command according to its strategy.
 */
package ru.zaldafen.puntopago.telcell.fragments.bonus_cards

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `ShareBonusCardView$$State`: MvpViewState<ShareBonusCardView>(),
    ShareBonusCardView {

    override fun showProgressDialog(isVisible: Boolean) {
        val viewCommand =
            ShowProgressDialogCommand(isVisible)

        // The command is queued before the view check. A call made while no view is attached
        // therefore waits in viewCommands and runs when a view attaches.
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        views.forEach {
            it.showProgressDialog(isVisible)
        }

        // With OneExecutionStateStrategy, afterApply removes the command once it has reached the
        // views, so it does not run again.
        viewCommands.afterApply(viewCommand)
    }

    override fun onSuccess(idNumber: String) {

        val viewCommand = OnSuccessCommand(idNumber)

        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        views.forEach {
            it.onSuccess(idNumber)
        }

        viewCommands.afterApply(viewCommand)

    }

    override fun onError(title: String, subTitle: String?) {

        val viewCommand =
            OnErrorCommand(title, subTitle)

        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) return

        views.forEach {
            it.onError(title, subTitle)
        }

        viewCommands.afterApply(viewCommand)

    }

    /**
     * Each command class keeps its call's arguments, so a queued call can be replayed later
     * through apply. The command names match the view method names.
     */
    inner class ShowProgressDialogCommand(val isVisible: Boolean):
        ViewCommand<ShareBonusCardView>(
            "showProgressDialog", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ShareBonusCardView) {
            view.showProgressDialog(isVisible)
        }

    }

    inner class OnSuccessCommand(val idNumber: String):
        ViewCommand<ShareBonusCardView>(
            "onSuccess", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ShareBonusCardView) {
            view.onSuccess(idNumber)
        }

    }

    inner class OnErrorCommand(val title: String, val subTitle: String?):
        ViewCommand<ShareBonusCardView>(
            "onError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ShareBonusCardView) {
            view.onError(title, subTitle)
        }

    }

}

/*
 * Moxy view state for WithdrawalView. Each method queues its command by strategy, stops when no
 * view is attached, and otherwise calls each view and then afterApply. Both commands use
 * AddToEndStrategy, so every call stays queued and a view that attaches later replays them all in
 * order.
 */
package ru.zaldafen.puntopago.telcell.fragments.withdrawal

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy

class `WithdrawalView$$State` : MvpViewState<WithdrawalView>(), WithdrawalView {
    override fun showWithdrawalProgress(isVisible: Boolean) {
        val command = ShowWithdrawalProgressCommand(isVisible)
        this.viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view: WithdrawalView in this.views) {
            view.showWithdrawalProgress(isVisible)
        }

        this.viewCommands.afterApply(command)
    }

    override fun setWithdrawalCommission(commission: String) {
        val command = SetWithdrawalCommissionCommand(commission)
        this.viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view: WithdrawalView in this.views) {
            view.setWithdrawalCommission(commission)
        }

        this.viewCommands.afterApply(command)
    }

    /**
     * Replay order matters here: true followed by false leaves the progress hidden on the newly
     * attached view.
     */
    inner class ShowWithdrawalProgressCommand(val isVisible: Boolean) :
        ViewCommand<WithdrawalView>("showWithdrawalProgress", AddToEndStrategy::class.java) {
        override fun apply(view: WithdrawalView) {
            view.showWithdrawalProgress(isVisible)
        }
    }

    inner class SetWithdrawalCommissionCommand(val commission: String) :
        ViewCommand<WithdrawalView>("setWithdrawalCommission", AddToEndStrategy::class.java) {
        override fun apply(view: WithdrawalView) {
            view.setWithdrawalCommission(commission)
        }
    }
}

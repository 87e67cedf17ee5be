/*
 * Records each bon home view call as a command in the view-state queue and forwards it to every
 * attached view, so a view that attaches later gets the queued commands replayed. Every override
 * follows the same order: build the command, let its strategy place it with beforeApply, stop if
 * no view is attached, call each view, then afterApply. Which commands survive a re-attach depends
 * only on the strategy named in each command.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.bon_home

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `BonHomeView$$State` : MvpViewState<BonHomeView>(), BonHomeView {

    /**
     * The balance, section switches, referral button and info progress use AddToEndSingleStrategy.
     * Only the newest command of each type is kept, so a re-attached view gets the latest balance
     * string rather than every earlier one.
     */
    override fun showBonBalance(bonBalance: String) {
        val viewCommand = ShowBonBalanceCommand(bonBalance)
        viewCommands.beforeApply(viewCommand)

        // While detached, the command stays queued for the next attach and afterApply is not
        // reached.
        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showBonBalance(bonBalance)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * All four section arguments travel in one command, so a replay restores them together.
     */
    override fun setBonPartsVisibility(bonShareVisible: Boolean, bonTopRatingVisible: Boolean, bonRatingVisible: Boolean, bonDeactivationDate: String?) {
        val viewCommand = SetBonPartsVisibilityCommand(bonShareVisible, bonTopRatingVisible, bonRatingVisible, bonDeactivationDate)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setBonPartsVisibility(bonShareVisible, bonTopRatingVisible, bonRatingVisible, bonDeactivationDate)
        }

        viewCommands.afterApply(viewCommand)
    }

    override fun referralBtnVisibility(referralVisible: Boolean) {
        val viewCommand = ReferralBtnVisibilityCommand(referralVisible)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.referralBtnVisibility(referralVisible)
        }

        viewCommands.afterApply(viewCommand)
    }

    override fun showInfoProgress(isVisible: Boolean) {
        val viewCommand = ShowInfoProgressCommand(isVisible)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showInfoProgress(isVisible)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * The bon info and the winner dialog use OneExecutionStateStrategy. They are queued while
     * detached, run once and are then removed by afterApply, so the winner dialog does not
     * reappear on later re-attaches.
     */
    override fun showBonInfo(content: String?) {
        val viewCommand = ShowBonInfoCommand(content)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showBonInfo(content)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * The rating id travels in the command, so a dialog shown after a delayed attach still answers
     * for the right week.
     */
    override fun showUserIsWinnerOfWeekDialog(bonsWeekRatingId: Int) {
        val viewCommand = ShowUserIsWinnerOfWeekDialogCommand(bonsWeekRatingId)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showUserIsWinnerOfWeekDialog(bonsWeekRatingId)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * Each command keeps the call's arguments, and its apply repeats the call on a view when the
     * queue is replayed.
     */
    inner class ShowBonBalanceCommand internal constructor(val bonBalance: String) :
            ViewCommand<BonHomeView>("showBonBalance", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BonHomeView) {
            view.showBonBalance(bonBalance)
        }
    }

    inner class SetBonPartsVisibilityCommand internal constructor(val bonShareVisible: Boolean, val bonTopRatingVisible: Boolean, val bonRatingVisible: Boolean, val bonDeactivationDate: String?) :
            ViewCommand<BonHomeView>("setBonPartsVisibility", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BonHomeView) {
            view.setBonPartsVisibility(bonShareVisible, bonTopRatingVisible, bonRatingVisible, bonDeactivationDate)
        }
    }

    inner class ReferralBtnVisibilityCommand internal constructor(val referralVisible: Boolean) :
            ViewCommand<BonHomeView>("referralBtnVisibility", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BonHomeView) {
            view.referralBtnVisibility(referralVisible)
        }
    }

    inner class ShowInfoProgressCommand internal constructor(val isVisible: Boolean) :
            ViewCommand<BonHomeView>("showInfoProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BonHomeView) {
            view.showInfoProgress(isVisible)
        }
    }

    inner class ShowBonInfoCommand internal constructor(val content: String?) :
            ViewCommand<BonHomeView>("showBonInfo", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BonHomeView) {
            view.showBonInfo(content)
        }
    }

    inner class ShowUserIsWinnerOfWeekDialogCommand internal constructor(val bonsWeekRatingId: Int) :
            ViewCommand<BonHomeView>("showUserIsWinnerOfWeekDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BonHomeView) {
            view.showUserIsWinnerOfWeekDialog(bonsWeekRatingId)
        }
    }
}

/*
 * Records each bon transfer view call as a command in the view-state queue and forwards it to
 * every attached view, so a view that attaches later gets the queued commands replayed. Every
 * override builds its command, lets the strategy place it with beforeApply, returns early when
 * detached, calls each attached view, then runs afterApply. Persistent states and one-time events
 * differ only by the strategy each command names.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.bon_purse

import androidx.fragment.app.Fragment
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import ru.zaldafen.puntopago.telcell.models.products.ProductData

class `BonPursePrecheckView$$State` : MvpViewState<BonPursePrecheckView>(), BonPursePrecheckView {

    /**
     * Balance, phone validation, progress and next-action visibility use AddToEndSingleStrategy,
     * so a re-attached view gets only the newest command of each type.
     */
    override fun showBalance(balance: String) {
        val viewCommand = ShowBalanceCommand(balance)
        viewCommands.beforeApply(viewCommand)

        // With no view attached, the command waits in the queue and afterApply is not reached.
        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showBalance(balance)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * The whole ProductData is held in the command for replay.
     */
    override fun setPhoneNumberValidation(productData: ProductData) {
        val viewCommand = SetPhoneNumberValidationCommand(productData)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setPhoneNumberValidation(productData)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * Progress set to true and then to false while detached replays as just false.
     */
    override fun showProgress(isVisible: Boolean) {
        val viewCommand = ShowProgressCommand(isVisible)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showProgress(isVisible)
        }

        viewCommands.afterApply(viewCommand)
    }

    override fun setVisibilityForNextAction(isVisible: Boolean) {
        val viewCommand = SetVisibilityForNextActionCommand(isVisible)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setVisibilityForNextAction(isVisible)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * Amount errors and navigation use OneExecutionStateStrategy. They run once, on the next
     * attach if the view is detached, and are then dropped.
     */
    override fun showAmountError(error: String) {
        val viewCommand = ShowAmountErrorCommand(error)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showAmountError(error)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * The target Fragment stays referenced by the queued command until the command runs.
     */
    override fun switchFragment(fragment: Fragment) {
        val viewCommand = SwitchFragmentCommand(fragment)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.switchFragment(fragment)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * Each inner command keeps the call's arguments, and its apply repeats that call on a view
     * during replay.
     */
    inner class ShowBalanceCommand internal constructor(val balance: String) :
            ViewCommand<BonPursePrecheckView>("showBalance", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BonPursePrecheckView) {
            view.showBalance(balance)
        }
    }

    inner class SetPhoneNumberValidationCommand internal constructor(val productData: ProductData) :
            ViewCommand<BonPursePrecheckView>("setPhoneNumberValidation", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BonPursePrecheckView) {
            view.setPhoneNumberValidation(productData)
        }
    }

    inner class ShowProgressCommand internal constructor(val isVisible: Boolean) :
            ViewCommand<BonPursePrecheckView>("showProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BonPursePrecheckView) {
            view.showProgress(isVisible)
        }
    }

    inner class SetVisibilityForNextActionCommand internal constructor(val isVisible: Boolean) :
            ViewCommand<BonPursePrecheckView>("setVisibilityForNextAction", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BonPursePrecheckView) {
            view.setVisibilityForNextAction(isVisible)
        }
    }

    inner class ShowAmountErrorCommand internal constructor(val error: String) :
            ViewCommand<BonPursePrecheckView>("showAmountError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BonPursePrecheckView) {
            view.showAmountError(error)
        }
    }

    inner class SwitchFragmentCommand internal constructor(val fragment: Fragment) :
            ViewCommand<BonPursePrecheckView>("switchFragment", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BonPursePrecheckView) {
            view.switchFragment(fragment)
        }
    }
}

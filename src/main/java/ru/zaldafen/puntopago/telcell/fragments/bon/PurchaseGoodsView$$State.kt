/*
 * Records each purchase-screen view call as a command in the view-state queue and forwards it to
 * every attached view. A view that attaches later gets the queued commands replayed. Each override
 * builds a command and lets its strategy place it through beforeApply. It returns early when no
 * view is attached. Otherwise it calls each view, and afterApply lets the strategy discard what it
 * no longer keeps. AddToEndSingleStrategy keeps only the newest command of each type, while
 * OneExecutionStateStrategy keeps a command until it has run once.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon

import androidx.fragment.app.Fragment
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import ru.zaldafen.puntopago.telcell.models.Goods

class `PurchaseGoodsView$$State` : MvpViewState<PurchaseGoodsView>(), PurchaseGoodsView {

    /**
     * Progress uses AddToEndSingleStrategy, so only the newest showProgress command stays queued.
     * For example, showProgress(true) followed by showProgress(false) while detached leaves only
     * false to replay.
     */
    override fun showProgress(isVisible: Boolean) {
        val viewCommand = ShowProgressCommand(isVisible)
        viewCommands.beforeApply(viewCommand)

        // With no view attached, the command stays queued and runs when a view attaches, and
        // afterApply is not reached here.
        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showProgress(isVisible)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * The dialogs, the fragment switch and openGood use OneExecutionStateStrategy. They are queued
     * while detached, run once on the next attach and are then dropped by afterApply.
     */
    override fun showIdentDialog() {
        val viewCommand = ShowIdentDialogCommand()
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showIdentDialog()
        }

        viewCommands.afterApply(viewCommand)
    }

    override fun showStatusPendingDialog() {
        val viewCommand = ShowStatusPendingDialogCommand()
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showStatusPendingDialog()
        }

        viewCommands.afterApply(viewCommand)
    }

    override fun showPurchaseHandleDialog(errorString: String?) {
        val viewCommand = ShowPurchaseHandleDialogCommand(errorString)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showPurchaseHandleDialog(errorString)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * The Fragment instance stays referenced by the queued command until the command runs.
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

    override fun openGood(bonGood: Goods) {
        val viewCommand = OpenGoodCommand(bonGood)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.openGood(bonGood)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * Each inner command stores the call's arguments, and its apply repeats the same call on a
     * view during replay.
     */
    inner class ShowProgressCommand internal constructor(val isVisible: Boolean) :
            ViewCommand<PurchaseGoodsView>("showProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: PurchaseGoodsView) {
            view.showProgress(isVisible)
        }
    }

    inner class ShowIdentDialogCommand internal constructor() :
            ViewCommand<PurchaseGoodsView>("showIdentDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PurchaseGoodsView) {
            view.showIdentDialog()
        }
    }

    inner class ShowStatusPendingDialogCommand internal constructor() :
            ViewCommand<PurchaseGoodsView>("showStatusPendingDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PurchaseGoodsView) {
            view.showStatusPendingDialog()
        }
    }

    inner class ShowPurchaseHandleDialogCommand internal constructor(val errorString: String?) :
            ViewCommand<PurchaseGoodsView>("showPurchaseHandleDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PurchaseGoodsView) {
            view.showPurchaseHandleDialog(errorString)
        }
    }

    inner class SwitchFragmentCommand internal constructor(val fragment: Fragment) :
            ViewCommand<PurchaseGoodsView>("switchFragment", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PurchaseGoodsView) {
            view.switchFragment(fragment)
        }
    }

    inner class OpenGoodCommand internal constructor(val bonGood: Goods) :
            ViewCommand<PurchaseGoodsView>("openGood", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PurchaseGoodsView) {
            view.openGood(bonGood)
        }
    }
}

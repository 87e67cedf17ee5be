/*
 * Sits between the confirm presenter and its views: every BonGoodsConfirmView call is wrapped in a
 * ViewCommand, queued, passed to each attached view and kept for views that attach later. Each
 * method follows one order: build the command, call beforeApply, return when no view is attached,
 * call every view, then call afterApply. Goods and balance keep only their latest value for
 * replay. The purchase dialog, its state and fragment switches wait in the queue until a view has
 * run them, and are then dropped.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.confirm

import androidx.fragment.app.Fragment
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import ru.zaldafen.puntopago.telcell.dialogs.bon.BonPurchaseStateHandleDialog
import ru.zaldafen.puntopago.telcell.models.Goods

class `BonGoodsConfirmView$$State` : MvpViewState<BonGoodsConfirmView>(), BonGoodsConfirmView {

    override fun showGoods(goods: Goods) {
        val viewCommand = ShowGoodsCommand(goods)
        // beforeApply runs before the no-view check, so the command is queued even when nothing is
        // attached; for goods it also replaces any older ShowGoodsCommand.
        viewCommands.beforeApply(viewCommand)

        // With no attached view the call stops here, and the queued command is applied on the next
        // attach.
        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showGoods(goods)
        }

        // afterApply is where a one-shot command leaves the queue after the views have run it; for
        // the AddToEndSingle commands the kept entry stays.
        viewCommands.afterApply(viewCommand)
    }

    override fun showBalance(balance: String) {
        val viewCommand = ShowBalanceCommand(balance)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showBalance(balance)
        }

        viewCommands.afterApply(viewCommand)
    }

    override fun showPurchaseHandleDialog() {
        // One-shot: if it is called while no view is attached, the dialog opens on the next attach
        // and not on later ones.
        val viewCommand = ShowPurchaseHandleDialogCommand()
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showPurchaseHandleDialog()
        }

        viewCommands.afterApply(viewCommand)
    }

    override fun setHandleDialogState(state: BonPurchaseStateHandleDialog.State) {
        val viewCommand = SetHandleDialogStateCommand(state)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setHandleDialogState(state)
        }

        viewCommands.afterApply(viewCommand)
    }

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
     * Each command object holds the call's arguments; apply makes the same call on a view when the
     * queue restores state.
     */
    inner class ShowGoodsCommand internal constructor(val goods: Goods) :
            ViewCommand<BonGoodsConfirmView>("showGoods", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BonGoodsConfirmView) {
            view.showGoods(goods)
        }
    }

    inner class ShowBalanceCommand internal constructor(val balance: String) :
            ViewCommand<BonGoodsConfirmView>("showBalance", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BonGoodsConfirmView) {
            view.showBalance(balance)
        }
    }

    inner class ShowPurchaseHandleDialogCommand internal constructor() :
            ViewCommand<BonGoodsConfirmView>("showPurchaseHandleDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BonGoodsConfirmView) {
            view.showPurchaseHandleDialog()
        }
    }

    inner class SetHandleDialogStateCommand internal constructor(val state: BonPurchaseStateHandleDialog.State) :
            ViewCommand<BonGoodsConfirmView>("setHandleDialogState", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BonGoodsConfirmView) {
            view.setHandleDialogState(state)
        }
    }

    inner class SwitchFragmentCommand internal constructor(val fragment: Fragment) :
            ViewCommand<BonGoodsConfirmView>("switchFragment", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BonGoodsConfirmView) {
            view.switchFragment(fragment)
        }
    }
}

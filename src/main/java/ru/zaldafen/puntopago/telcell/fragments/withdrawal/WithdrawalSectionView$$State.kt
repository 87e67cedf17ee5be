/*
 * Moxy view state for WithdrawalSectionView. Each method builds a command and passes it to
 * beforeApply, which queues it by its strategy. With no view attached the method returns there and
 * the queue replays the command on the next attach; otherwise it calls every attached view and
 * then afterApply. The product list uses AddToEndSingleStrategy, so only the newest list is
 * replayed. The two dialogs and the fragment switch use OneExecutionStateStrategy, so each runs
 * once, either now or on the next attach, and is then dropped.
 */
package ru.zaldafen.puntopago.telcell.fragments.withdrawal

import androidx.fragment.app.Fragment
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import ru.zaldafen.puntopago.telcell.adapters.ProductAdapterItem

class `WithdrawalSectionView$$State` : MvpViewState<WithdrawalSectionView>(), WithdrawalSectionView {
    override fun showProducts(list: List<ProductAdapterItem>) {
        val command = ShowProductsCommand(list)
        this.viewCommands.beforeApply(command)
        // With no view attached, the command stays queued for the next attach.
        if (hasNotView()) {
            return
        }

        for (view: WithdrawalSectionView in this.views) {
            view.showProducts(list)
        }

        this.viewCommands.afterApply(command)
    }

    override fun showStatusPendingDialog() {
        val command = ShowStatusPendingDialogCommand()
        this.viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view: WithdrawalSectionView in this.views) {
            view.showStatusPendingDialog()
        }

        this.viewCommands.afterApply(command)
    }

    override fun showNotIdentDialog() {
        val command = ShowNotIdentDialogCommand()
        this.viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view: WithdrawalSectionView in this.views) {
            view.showNotIdentDialog()
        }

        this.viewCommands.afterApply(command)
    }

    override fun switchFragment(fragment: Fragment) {
        val command = SwitchFragmentCommand(fragment)
        this.viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view: WithdrawalSectionView in this.views) {
            view.switchFragment(fragment)
        }

        this.viewCommands.afterApply(command)
    }

    /**
     * This command replaces any earlier product-list command in the queue.
     */
    inner class ShowProductsCommand(val list: List<ProductAdapterItem>) :
        ViewCommand<WithdrawalSectionView>("showProducts", AddToEndSingleStrategy::class.java) {
        override fun apply(view: WithdrawalSectionView) {
            view.showProducts(list)
        }
    }

    /**
     * It is applied once, so a view that attaches later does not show the dialog again.
     */
    inner class ShowStatusPendingDialogCommand :
        ViewCommand<WithdrawalSectionView>("showStatusPendingDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: WithdrawalSectionView) {
            view.showStatusPendingDialog()
        }
    }

    inner class ShowNotIdentDialogCommand :
        ViewCommand<WithdrawalSectionView>("showNotIdentDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: WithdrawalSectionView) {
            view.showNotIdentDialog()
        }
    }

    /**
     * The command holds the fragment instance until it is applied, so the view that receives it
     * gets that same instance.
     */
    inner class SwitchFragmentCommand(val fragment: Fragment) :
        ViewCommand<WithdrawalSectionView>("switchFragment", OneExecutionStateStrategy::class.java) {
        override fun apply(view: WithdrawalSectionView) {
            view.switchFragment(fragment)
        }
    }
}

/*
 * Sits between MunicipalityTaxSelectorPresenter and its screens. Each view call becomes a command
 * that is queued first, then sent to every attached view, then marked as delivered. When no view
 * is attached the command stays queued. A screen attached later replays the kept commands in
 * order, which rebuilds progress, list, selection, button and bottom totals. Fragment switches and
 * toasts are dropped once they have been delivered.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.municipality

import androidx.fragment.app.Fragment
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import ru.zaldafen.puntopago.telcell.models.payment.MunicipalityTaxAdapterMap

class `MunicipalityTaxSelectorView$$State` : MvpViewState<MunicipalityTaxSelectorView>(), MunicipalityTaxSelectorView {
    override fun showProgress(isVisible: Boolean) {
        val command = ShowProgressCommand(isVisible)
        // Queueing happens before the view check, so calls made while no screen is attached are
        // not lost.
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        for (view in views) {
            view.showProgress(isVisible)
        }
        // Reporting delivery lets the strategy drop one-shot commands.
        viewCommands.afterApply(command)
    }

    override fun switchFragment(fragment: Fragment) {
        val command = SwitchFragmentCommand(fragment)
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        for (view in views) {
            view.switchFragment(fragment)
        }
        viewCommands.afterApply(command)
    }

    override fun setSelectedItems(selectedItemList: List<String>) {
        // The command keeps the list reference it was given. The presenter passes its own mutable
        // selection, so a replay shows the list's contents at replay time.
        val command = SetSelectedItemsCommand(selectedItemList)
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        for (view in views) {
            view.setSelectedItems(selectedItemList)
        }
        viewCommands.afterApply(command)
    }

    override fun showList(list: List<MunicipalityTaxAdapterMap>) {
        val command = ShowListCommand(list)
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        for (view in views) {
            view.showList(list)
        }
        viewCommands.afterApply(command)
    }

    override fun showSelectBtn(isVisible: Boolean) {
        val command = ShowSelectBtnCommand(isVisible)
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        for (view in views) {
            view.showSelectBtn(isVisible)
        }
        viewCommands.afterApply(command)
    }

    override fun showBottomInfo(isVisible: Boolean) {
        val command = ShowBottomInfoCommand(isVisible)
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        for (view in views) {
            view.showBottomInfo(isVisible)
        }
        viewCommands.afterApply(command)
    }

    override fun setBottomInfo(commission: String, amount: String, totalAmount: String, itemCount: String) {
        // The four strings are stored in call order: commission, amount, total, count.
        val command = SetBottomInfoCommand(commission, amount, totalAmount, itemCount)
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        for (view in views) {
            view.setBottomInfo(commission, amount, totalAmount, itemCount)
        }
        viewCommands.afterApply(command)
    }

    override fun showToast(insufficientBalance: String) {
        val command = ShowToastCommand(insufficientBalance)
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        for (view in views) {
            view.showToast(insufficientBalance)
        }
        viewCommands.afterApply(command)
    }

    /**
     * AddToEndStrategy appends each call, so every progress change is replayed in order and the
     * screen ends on the last one.
     */
    inner class ShowProgressCommand(val isVisible: Boolean) : ViewCommand<MunicipalityTaxSelectorView>("showProgress", AddToEndStrategy::class.java) {
        override fun apply(view: MunicipalityTaxSelectorView) {
            view.showProgress(isVisible)
        }
    }

    /**
     * OneExecutionStateStrategy runs this once, so a recreated screen is not sent to the
     * confirmation fragment again.
     */
    inner class SwitchFragmentCommand(val fragment: Fragment) : ViewCommand<MunicipalityTaxSelectorView>("switchFragment", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MunicipalityTaxSelectorView) {
            view.switchFragment(fragment)
        }
    }

    /**
     * Every selection update is kept and replayed in order, so a re-attached screen ends with the
     * latest selection.
     */
    inner class SetSelectedItemsCommand(val selectedItemList: List<String>) : ViewCommand<MunicipalityTaxSelectorView>("setSelectedItems", AddToEndStrategy::class.java) {
        override fun apply(view: MunicipalityTaxSelectorView) {
            view.setSelectedItems(selectedItemList)
        }
    }

    /**
     * Every list emission is kept; after reattaching, the screen redraws each list in turn and
     * finishes with the newest.
     */
    inner class ShowListCommand(val list: List<MunicipalityTaxAdapterMap>) : ViewCommand<MunicipalityTaxSelectorView>("showList", AddToEndStrategy::class.java) {
        override fun apply(view: MunicipalityTaxSelectorView) {
            view.showList(list)
        }
    }

    /**
     * Button visibility changes are replayed in order, ending on the last one.
     */
    inner class ShowSelectBtnCommand(val isVisible: Boolean) : ViewCommand<MunicipalityTaxSelectorView>("showSelectBtn", AddToEndStrategy::class.java) {
        override fun apply(view: MunicipalityTaxSelectorView) {
            view.showSelectBtn(isVisible)
        }
    }

    /**
     * Replayed in order, so the bottom bar ends shown or hidden as last set.
     */
    inner class ShowBottomInfoCommand(val isVisible: Boolean) : ViewCommand<MunicipalityTaxSelectorView>("showBottomInfo", AddToEndStrategy::class.java) {
        override fun apply(view: MunicipalityTaxSelectorView) {
            view.showBottomInfo(isVisible)
        }
    }

    /**
     * Replayed after reattach, so the totals survive screen recreation.
     */
    inner class SetBottomInfoCommand(val commission: String, val amount: String, val totalAmount: String, val itemCount: String) : ViewCommand<MunicipalityTaxSelectorView>("setBottomInfo", AddToEndStrategy::class.java) {
        override fun apply(view: MunicipalityTaxSelectorView) {
            view.setBottomInfo(commission, amount, totalAmount, itemCount)
        }
    }

    /**
     * Shown once; an insufficient-balance message does not reappear when the screen is recreated.
     */
    inner class ShowToastCommand(val insufficientBalance: String) : ViewCommand<MunicipalityTaxSelectorView>("showToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MunicipalityTaxSelectorView) {
            view.showToast(insufficientBalance)
        }
    }
}

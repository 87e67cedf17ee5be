/*
 * Sits between a presenter and the MunicipalityPaymentSelectorView screens attached to it, turning
 * each call into a command object. Each method first hands the command to the queue so that its
 * strategy can keep or drop it. Then, only if a view is attached, it forwards the call to every
 * attached view and reports the delivery back to the queue. A view attached later is brought up to
 * date from the commands the queue kept.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.municipality

import androidx.fragment.app.Fragment
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import ru.zaldafen.puntopago.telcell.models.payment.MunicipalityItem

class `MunicipalityPaymentSelectorView$$State` : MvpViewState<MunicipalityPaymentSelectorView>(), MunicipalityPaymentSelectorView {
    override fun showProgress(isVisible: Boolean) {
        val command = ShowProgressCommand(isVisible)
        // The command is queued before the view check, so a call made while no screen is attached
        // is not lost and reaches the next view to attach.
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        for (view in views) {
            view.showProgress(isVisible)
        }
        // Reporting delivery lets the strategy act after the call; this is where one-shot commands
        // leave the queue.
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

    override fun showItems(list: List<MunicipalityItem>) {
        val command = ShowItemsCommand(list)
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        for (view in views) {
            view.showItems(list)
        }
        viewCommands.afterApply(command)
    }

    override fun showToast(errorRepeatLater: String) {
        val command = ShowToastCommand(errorRepeatLater)
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        for (view in views) {
            view.showToast(errorRepeatLater)
        }
        viewCommands.afterApply(command)
    }

    /**
     * AddToEndStrategy appends every call, so a re-attached view replays each progress change in
     * order and ends in the latest state.
     */
    inner class ShowProgressCommand(val isVisible: Boolean) : ViewCommand<MunicipalityPaymentSelectorView>("showProgress", AddToEndStrategy::class.java) {
        override fun apply(view: MunicipalityPaymentSelectorView) {
            view.showProgress(isVisible)
        }
    }

    /**
     * OneExecutionStateStrategy delivers this only once, so a recreated screen does not switch
     * fragments a second time.
     */
    inner class SwitchFragmentCommand(val fragment: Fragment) : ViewCommand<MunicipalityPaymentSelectorView>("switchFragment", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MunicipalityPaymentSelectorView) {
            view.switchFragment(fragment)
        }
    }

    /**
     * Each list emission is kept and replayed in order, so a re-attached view finishes showing the
     * newest list.
     */
    inner class ShowItemsCommand(val list: List<MunicipalityItem>) : ViewCommand<MunicipalityPaymentSelectorView>("showItems", AddToEndStrategy::class.java) {
        override fun apply(view: MunicipalityPaymentSelectorView) {
            view.showItems(list)
        }
    }

    /**
     * Delivered once; the message does not reappear when the screen is recreated.
     */
    inner class ShowToastCommand(val errorRepeatLater: String) : ViewCommand<MunicipalityPaymentSelectorView>("showToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MunicipalityPaymentSelectorView) {
            view.showToast(errorRepeatLater)
        }
    }
}

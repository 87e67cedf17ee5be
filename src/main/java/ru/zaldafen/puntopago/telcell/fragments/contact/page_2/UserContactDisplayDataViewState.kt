/*
 * Moxy view state for UserContactDisplayDataView: every call becomes a command that is registered
 * with the queue and then forwarded to every attached view, or only queued when none is attached.
 */
package ru.zaldafen.puntopago.telcell.fragments.contact.page_2

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndStrategy

class `UserContactDisplayDataView$$State` : MvpViewState<UserContactDisplayDataView>(), UserContactDisplayDataView {
    /**
     * AddToEndSingleStrategy drops any earlier progress command, so a reattached view gets only
     * the latest visibility.
     */
    inner class ShowProgressDialogCommand(val isVisible: Boolean) :
        ViewCommand<UserContactDisplayDataView>("showProgressDialog", AddToEndSingleStrategy::class.java) {
        override fun apply(viewSttate: UserContactDisplayDataView) {
            viewSttate.showProgressDialog(isVisible)
        }
    }


    /**
     * AddToEndStrategy keeps every toast, so a reattached view replays all of them in order.
     */
    inner class ShowToastCommand(val message: String) :
        ViewCommand<UserContactDisplayDataView>("showToast", AddToEndStrategy::class.java) {
        override fun apply(viewSttate: UserContactDisplayDataView) {
            viewSttate.showToast(message)
        }
    }

    override fun showProgressDialog(isVisible: Boolean) {
        val command = ShowProgressDialogCommand(isVisible)
        viewCommands.beforeApply(command)

        // Returning here leaves the registered command queued for replay once a view attaches.
        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showProgressDialog(isVisible)
        }
        viewCommands.afterApply(command)
    }

    override fun showToast(message: String) {
        val command = ShowToastCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showToast(message)
        }
        viewCommands.afterApply(command)
    }
}

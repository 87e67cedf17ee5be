/*
 * Moxy view state for the QR list screen. Each call is recorded as a command and forwarded to
 * every attached view.
 */
package ru.zaldafen.puntopago.telcell.fragments.covid_qr

import androidx.fragment.app.Fragment
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `CovidQrListView$$State` : MvpViewState<CovidQrListView>(), CovidQrListView {
    override fun showQrList(list: List<CovidQr>) {
        val command = ShowQrListCommand(list)
        // Under AddToEndSingleStrategy the queue keeps only the newest showQrList, so a reattached
        // view receives just the latest list.
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showQrList(list)
        }
        viewCommands.afterApply(command)
    }

    override fun switchFragment(fragment: Fragment) {
        val command: ViewCommand<CovidQrListView> = SwitchFragmentCommand(fragment)
        // With OneExecutionStateStrategy the command waits in the queue only until a view runs it.
        // A screen switch requested while detached therefore happens once on reattach and is not
        // repeated.
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.switchFragment(fragment)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Holds the target fragment until the command is applied.
     */
    inner class SwitchFragmentCommand internal constructor(val fragment: Fragment) : ViewCommand<CovidQrListView>(
        "switchFragment",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: CovidQrListView) {
            view.switchFragment(fragment)
        }
    }

    inner class ShowQrListCommand internal constructor(val list: List<CovidQr>) : ViewCommand<CovidQrListView>(
        "showQrList",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: CovidQrListView) {
            view.showQrList(list)
        }
    }
}
